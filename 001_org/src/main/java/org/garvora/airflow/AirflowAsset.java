/*
 * Fluent setters for Airflow asset generators that attach values under
 * AirflowKosTerms.hasExtraMetadata through setReference and return the generator for chaining. The
 * dataset setters come from AirflowSet, and AirflowAssetImpl supplies the state these defaults
 * write into.
 */
package org.garvora.airflow;

import java.util.function.Supplier;

import org.garvora.AirflowKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.KeyValuePair;
import org.garvora.kos.Resource;

public interface AirflowAsset extends KosStatefulResourceGenerator, AirflowSet, Resource {

    default AirflowAsset hasExtraMetadata(KeyValuePair reference) {
        // The cast relies on setReference returning an object that is also an AirflowAsset.
        return (AirflowAsset) setReference(AirflowKosTerms.hasExtraMetadata, reference);
    }

    default AirflowAsset hasExtraMetadata(org.apache.jena.rdf.model.Resource reference) {
        return (AirflowAsset) setReference(AirflowKosTerms.hasExtraMetadata, reference);
    }

    default AirflowAsset hasExtraMetadata(String reference) {
        return (AirflowAsset) setReference(AirflowKosTerms.hasExtraMetadata, reference);
    }

    /**
     * Each element is passed to setReference on its own, in iteration order, so an empty iterable
     * adds nothing and this is still returned.
     */
    default AirflowAsset hasExtraMetadata(Iterable references) {
        references.forEach(ref -> this.setReference(AirflowKosTerms.hasExtraMetadata, ref));
        return this;
    }

    /**
     * If supplier.get() throws NullPointerException, nothing is attached and this is still
     * returned; other exceptions propagate.
     */
    default AirflowAsset hasExtraMetadata(Supplier supplier) {
        try {
            this.setReference(AirflowKosTerms.hasExtraMetadata, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }
}
