/*
 * Fluent setters for Airflow dataset generators that attach values under
 * AirflowKosTerms.hasExtraDataset through setReference and return the generator for chaining. The
 * shared dataset setters come from AirflowSet, and AirflowDatasetImpl holds the state these
 * defaults write into.
 */
package org.garvora.airflow;

import java.util.function.Supplier;

import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.KeyValuePair;
import org.garvora.kos.Resource;

public interface AirflowDataset extends KosStatefulResourceGenerator, AirflowSet, Resource {

    default AirflowDataset hasExtraDataset(KeyValuePair reference) {
        // The cast relies on setReference returning an object that is also an AirflowDataset.
        return (AirflowDataset) setReference(AirflowKosTerms.hasExtraDataset, reference);
    }

    default AirflowDataset hasExtraDataset(org.apache.jena.rdf.model.Resource reference) {
        return (AirflowDataset) setReference(AirflowKosTerms.hasExtraDataset, reference);
    }

    default AirflowDataset hasExtraDataset(String reference) {
        return (AirflowDataset) setReference(AirflowKosTerms.hasExtraDataset, reference);
    }

    /**
     * Each element is passed to setReference separately, in iteration order; an empty iterable
     * adds nothing and this is still returned.
     */
    default AirflowDataset hasExtraDataset(Iterable references) {
        references.forEach(ref -> this.setReference(AirflowKosTerms.hasExtraDataset, ref));
        return this;
    }

    /**
     * If supplier.get() throws NullPointerException, no reference is added and this is returned;
     * other exceptions propagate.
     */
    default AirflowDataset hasExtraDataset(Supplier supplier) {
        try {
            this.setReference(AirflowKosTerms.hasExtraDataset, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
