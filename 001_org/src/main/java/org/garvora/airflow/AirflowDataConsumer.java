/*
 * Fluent consumes setters for Airflow data consumer generators. They link the consumer through
 * AirflowKosTerms.consumes to an AirflowSet, a Jena resource or a string reference, and always
 * return the generator for chaining.
 */
package org.garvora.airflow;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface AirflowDataConsumer extends KosStatefulResourceGenerator {

    default AirflowDataConsumer consumes(AirflowSet reference) {
        // The cast relies on setReference returning an object that is also an AirflowDataConsumer.
        return (AirflowDataConsumer) setReference(AirflowKosTerms.consumes, reference);
    }

    default AirflowDataConsumer consumes(Resource reference) {
        return (AirflowDataConsumer) setReference(AirflowKosTerms.consumes, reference);
    }

    default AirflowDataConsumer consumes(String reference) {
        return (AirflowDataConsumer) setReference(AirflowKosTerms.consumes, reference);
    }

    /**
     * Each element becomes its own consumes reference; an empty iterable adds nothing.
     */
    default AirflowDataConsumer consumes(Iterable references) {
        references.forEach(ref -> this.setReference(AirflowKosTerms.consumes, ref));
        return this;
    }

    /**
     * A NullPointerException from the supplier leaves out the reference and still returns this;
     * other exceptions propagate.
     */
    default AirflowDataConsumer consumes(Supplier supplier) {
        try {
            this.setReference(AirflowKosTerms.consumes, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
