/*
 * Fluent setters that link a resource to sensitive-data classifications and sensitivity tiers
 * through the generic setReference it inherits from KosStatefulResourceGenerator. Every overload
 * passes one fixed predicate term plus a reference in some form: a typed object, a Jena resource,
 * a string or an enum. It then returns the builder as ClassifiedResource so calls can be chained.
 * The Iterable overloads add one reference per element, and the Supplier overloads call the
 * supplier exactly once.
 */
package org.garvora.sdc;

import java.util.function.Supplier;

import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.Resource;

public interface ClassifiedResource extends KosStatefulResourceGenerator, DataResource, Resource {

    default ClassifiedResource hasSensitiveDataClassification(SensitiveDataClassification reference) {
        // The cast works only because setReference hands back an object that also implements
        // ClassifiedResource; the result is returned so the caller can keep chaining.
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification, reference);
    }

    default ClassifiedResource hasSensitiveDataClassification(org.apache.jena.rdf.model.Resource reference) {
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification, reference);
    }

    default ClassifiedResource hasSensitiveDataClassification(String reference) {
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification, reference);
    }

    /**
     * Elements go to setReference in iteration order, and an empty iterable adds nothing. The
     * Iterable is raw, so element types are not checked here, and this is returned directly.
     */
    default ClassifiedResource hasSensitiveDataClassification(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification, ref));
        return this;
    }

    /**
     * A NullPointerException from supplier.get() or from setReference is swallowed and this is
     * still returned. Any other exception reaches the caller.
     */
    @SuppressWarnings("unchecked")
    default ClassifiedResource hasSensitiveDataClassification(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

    /**
     * The enum overload lets a caller pick a tier from the fixed set in
     * SensitiveDataClassificationKosTerms instead of spelling out a reference.
     */
    default ClassifiedResource hasSensitivityTier(SensitiveDataClassificationKosTerms.SensitivityTierEnum reference) {
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitivityTier, reference);
    }

    default ClassifiedResource hasSensitivityTier(org.apache.jena.rdf.model.Resource reference) {
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitivityTier, reference);
    }

    default ClassifiedResource hasSensitivityTier(String reference) {
        return (ClassifiedResource) this.setReference(SensitiveDataClassificationKosTerms.hasSensitivityTier, reference);
    }

    /**
     * Like the classification Iterable overload, this adds each element under hasSensitivityTier
     * in iteration order. An empty iterable adds nothing.
     */
    default ClassifiedResource hasSensitivityTier(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.hasSensitivityTier, ref));
        return this;
    }

    @SuppressWarnings("unchecked")
    default ClassifiedResource hasSensitivityTier(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.hasSensitivityTier, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

}
