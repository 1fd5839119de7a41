/*
 * Shared fluent setters for Airflow assets and datasets. datasetId and datasetUri store literals
 * through setLiteral, and wasProducedBy links the set to an AirflowTask, Jena resource or string
 * through setReference. Every overload returns the generator so calls chain, and AirflowAsset and
 * AirflowDataset inherit all of them.
 */
package org.garvora.airflow;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AirflowSet extends KosStatefulResourceGenerator, Resource {

    default AirflowSet datasetId(Integer literal) {
        return (AirflowSet) setLiteral(AirflowKosTerms.datasetId, literal);
    }

    default AirflowSet datasetId(Literal literal) {
        return (AirflowSet) setLiteral(AirflowKosTerms.datasetId, literal);
    }

    /**
     * Every element is passed to setLiteral separately, so one datasetId write is made per
     * element, and an empty iterable writes nothing.
     */
    default AirflowSet datasetId(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(AirflowKosTerms.datasetId, lit));
        return this;
    }

    /**
     * As in the reference suppliers, only NullPointerException is caught and this is returned;
     * any other failure in supplier.get() or setLiteral reaches the caller.
     */
    default AirflowSet datasetId(Supplier supplier) {
        try {
            this.setLiteral(AirflowKosTerms.datasetId, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    default AirflowSet datasetUri(String literal) {
        return (AirflowSet) setLiteral(AirflowKosTerms.datasetUri, literal);
    }

    default AirflowSet datasetUri(Literal literal) {
        return (AirflowSet) setLiteral(AirflowKosTerms.datasetUri, literal);
    }

    default AirflowSet datasetUri(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(AirflowKosTerms.datasetUri, lit));
        return this;
    }

    /**
     * Like the datasetId supplier, only NullPointerException is swallowed here.
     */
    default AirflowSet datasetUri(Supplier supplier) {
        try {
            this.setLiteral(AirflowKosTerms.datasetUri, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    default AirflowSet wasProducedBy(AirflowTask reference) {
        return (AirflowSet) setReference(AirflowKosTerms.wasProducedBy, reference);
    }

    default AirflowSet wasProducedBy(org.apache.jena.rdf.model.Resource reference) {
        return (AirflowSet) setReference(AirflowKosTerms.wasProducedBy, reference);
    }

    default AirflowSet wasProducedBy(String reference) {
        return (AirflowSet) setReference(AirflowKosTerms.wasProducedBy, reference);
    }

    /**
     * Each element becomes its own wasProducedBy reference; an empty iterable adds nothing.
     */
    default AirflowSet wasProducedBy(Iterable references) {
        references.forEach(ref -> this.setReference(AirflowKosTerms.wasProducedBy, ref));
        return this;
    }

    /**
     * Only NullPointerException is caught here; other failures reach the caller, as in the
     * literal suppliers above.
     */
    default AirflowSet wasProducedBy(Supplier supplier) {
        try {
            this.setReference(AirflowKosTerms.wasProducedBy, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
