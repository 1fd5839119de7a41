/*
 * Fluent setters for a classification provider: a version literal set through setLiteral and
 * classifiesVia links set through setReference. Each overload returns the builder as
 * SensitiveDataClassificationProvider so calls can be chained. Iterable overloads add one value
 * per element, and Supplier overloads call the supplier once.
 */
package org.garvora.sdc;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SensitiveDataClassificationProvider extends KosStatefulResourceGenerator, Resource {

    /**
     * The version string goes to setLiteral; SensitiveDataClassificationProviderImpl.validate
     * later expects xsd:string for it.
     */
    default SensitiveDataClassificationProvider version(String literal) {
        return (SensitiveDataClassificationProvider) this.setLiteral(SensitiveDataClassificationKosTerms.version, literal);
    }

    default SensitiveDataClassificationProvider version(Literal literal) {
        return (SensitiveDataClassificationProvider) this.setLiteral(SensitiveDataClassificationKosTerms.version, literal);
    }

    default SensitiveDataClassificationProvider version(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(SensitiveDataClassificationKosTerms.version, lit));
        return this;
    }

    /**
     * A NullPointerException from supplier.get() or setLiteral is swallowed and this is returned,
     * leaving version unset by this call; other throwables propagate.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassificationProvider version(Supplier supplier) {
        try {
            this.setLiteral(SensitiveDataClassificationKosTerms.version, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * The enum overload limits the mechanism to the fixed values in
     * SensitiveDataClassificationKosTerms.
     */
    default SensitiveDataClassificationProvider classifiesVia(SensitiveDataClassificationKosTerms.ClassificationMechanismEnum reference) {
        return (SensitiveDataClassificationProvider) this.setReference(SensitiveDataClassificationKosTerms.classifiesVia, reference);
    }

    default SensitiveDataClassificationProvider classifiesVia(org.apache.jena.rdf.model.Resource reference) {
        return (SensitiveDataClassificationProvider) this.setReference(SensitiveDataClassificationKosTerms.classifiesVia, reference);
    }

    default SensitiveDataClassificationProvider classifiesVia(String reference) {
        return (SensitiveDataClassificationProvider) this.setReference(SensitiveDataClassificationKosTerms.classifiesVia, reference);
    }

    /**
     * Each element adds its own classifiesVia link, so one provider can list several mechanisms.
     */
    default SensitiveDataClassificationProvider classifiesVia(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.classifiesVia, ref));
        return this;
    }

    /**
     * Only a NullPointerException is swallowed here; other exceptions propagate.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassificationProvider classifiesVia(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.classifiesVia, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

}
