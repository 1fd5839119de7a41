/*
 * Fluent setters for a classification node. The literal properties averageScore, observationCount
 * and rawClassificationLabel go through setLiteral. The links to a parent classification, a
 * classification type and the classifying provider go through setReference. Each overload returns
 * the builder so calls can be chained. The typed overloads pass plain Java values, while the
 * Literal and Resource overloads pass prebuilt Jena nodes. Datatypes are not checked here;
 * SensitiveDataClassificationImpl.validate checks them afterwards with checkDatatype.
 */
package org.garvora.sdc;

import java.math.BigInteger;
import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Resource;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface SensitiveDataClassification extends KosStatefulResourceGenerator {

    /**
     * The Double is handed straight to setLiteral; validate later expects xsd:double for this
     * property.
     */
    default SensitiveDataClassification averageScore(Double literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.averageScore, literal);
    }

    default SensitiveDataClassification averageScore(Literal literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.averageScore, literal);
    }

    /**
     * Each element is added as its own averageScore literal in iteration order. Because the
     * Iterable is raw, any element type reaches setLiteral.
     */
    default SensitiveDataClassification averageScore(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(SensitiveDataClassificationKosTerms.averageScore, lit));
        return this;
    }

    /**
     * Like the reference Supplier overloads, this one catches only NullPointerException, which is
     * dropped silently and this returned, so a caller cannot tell whether a value was added. Any
     * other failure in supplier.get() or setLiteral reaches the caller.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification averageScore(Supplier supplier) {
        try {
            this.setLiteral(SensitiveDataClassificationKosTerms.averageScore, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * BigInteger and Integer both target observationCount, which validate checks against
     * xsd:integer.
     */
    default SensitiveDataClassification observationCount(BigInteger literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.observationCount, literal);
    }

    default SensitiveDataClassification observationCount(Integer literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.observationCount, literal);
    }

    default SensitiveDataClassification observationCount(Literal literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.observationCount, literal);
    }

    default SensitiveDataClassification observationCount(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(SensitiveDataClassificationKosTerms.observationCount, lit));
        return this;
    }

    /**
     * As with averageScore, only a NullPointerException from the supplier or from setLiteral is
     * swallowed here.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification observationCount(Supplier supplier) {
        try {
            this.setLiteral(SensitiveDataClassificationKosTerms.observationCount, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * validate checks this property against xsd:string.
     */
    default SensitiveDataClassification rawClassificationLabel(String literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.rawClassificationLabel, literal);
    }

    default SensitiveDataClassification rawClassificationLabel(Literal literal) {
        return (SensitiveDataClassification) this.setLiteral(SensitiveDataClassificationKosTerms.rawClassificationLabel, literal);
    }

    default SensitiveDataClassification rawClassificationLabel(Iterable literals) {
        literals.forEach(lit -> this.setLiteral(SensitiveDataClassificationKosTerms.rawClassificationLabel, lit));
        return this;
    }

    /**
     * Only a NullPointerException is swallowed here as well; a supplier that throws adds no label.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification rawClassificationLabel(Supplier supplier) {
        try {
            this.setLiteral(SensitiveDataClassificationKosTerms.rawClassificationLabel, supplier.get());
        } catch (NullPointerException ignored) {
        }
        return this;
    }

    /**
     * The parent is another SensitiveDataClassification, so repeated calls on successive nodes can
     * build chains of parents.
     */
    default SensitiveDataClassification hasParentClassification(SensitiveDataClassification reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasParentClassification, reference);
    }

    default SensitiveDataClassification hasParentClassification(Resource reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasParentClassification, reference);
    }

    default SensitiveDataClassification hasParentClassification(String reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasParentClassification, reference);
    }

    /**
     * Each element becomes its own hasParentClassification link, which means one node can be given
     * several parents.
     */
    default SensitiveDataClassification hasParentClassification(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.hasParentClassification, ref));
        return this;
    }

    /**
     * Only a NullPointerException is swallowed here; any other exception from the supplier or
     * setReference propagates.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification hasParentClassification(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.hasParentClassification, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

    /**
     * The enum overload restricts the type to the fixed values in
     * SensitiveDataClassificationKosTerms.
     */
    default SensitiveDataClassification hasSensitiveDataClassificationType(SensitiveDataClassificationKosTerms.SensitiveDataClassificationTypeEnum reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, reference);
    }

    default SensitiveDataClassification hasSensitiveDataClassificationType(Resource reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, reference);
    }

    default SensitiveDataClassification hasSensitiveDataClassificationType(String reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, reference);
    }

    default SensitiveDataClassification hasSensitiveDataClassificationType(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, ref));
        return this;
    }

    /**
     * A NullPointerException is swallowed and this is returned; other exceptions propagate to the
     * caller.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification hasSensitiveDataClassificationType(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

    /**
     * This links the classification to the SensitiveDataClassificationProvider that produced it.
     */
    default SensitiveDataClassification wasClassifiedBy(SensitiveDataClassificationProvider reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.wasClassifiedBy, reference);
    }

    default SensitiveDataClassification wasClassifiedBy(Resource reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.wasClassifiedBy, reference);
    }

    default SensitiveDataClassification wasClassifiedBy(String reference) {
        return (SensitiveDataClassification) this.setReference(SensitiveDataClassificationKosTerms.wasClassifiedBy, reference);
    }

    /**
     * Each element adds its own wasClassifiedBy link in iteration order, and an empty iterable
     * adds none.
     */
    default SensitiveDataClassification wasClassifiedBy(Iterable references) {
        references.forEach(ref -> this.setReference(SensitiveDataClassificationKosTerms.wasClassifiedBy, ref));
        return this;
    }

    /**
     * Only a NullPointerException is ignored; other failures reach the caller.
     */
    @SuppressWarnings("unchecked")
    default SensitiveDataClassification wasClassifiedBy(Supplier supplier) {
        try {
            this.setReference(SensitiveDataClassificationKosTerms.wasClassifiedBy, supplier.get());
        } catch (NullPointerException ignored) { }
        return this;
    }

}
