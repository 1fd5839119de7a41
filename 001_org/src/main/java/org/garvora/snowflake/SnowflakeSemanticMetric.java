/*
 * Fluent setters for a Snowflake semantic metric resource, covering its semantic data type,
 * expression, owning logical table and access modifier. Each property has overloads for a single
 * value, an Iterable and a Supplier, all delegating to setLiteral or setReference from
 * KosStatefulResourceGenerator. Single-value overloads cast that call's result back to this
 * interface, while the Iterable and Supplier overloads ignore it and return this, so every call
 * can be chained.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeSemanticMetric extends KosStatefulResourceGenerator, Resource {

    default SnowflakeSemanticMetric semanticDataType(String literal) {
        // The cast succeeds only if setLiteral returns an object implementing
        // SnowflakeSemanticMetric.
        return (SnowflakeSemanticMetric) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
    }

    default SnowflakeSemanticMetric semanticDataType(Literal literal) {
        return (SnowflakeSemanticMetric) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
    }

    default SnowflakeSemanticMetric semanticDataType(Iterable literals) {
        // Calls setLiteral once per element; an empty Iterable changes nothing, and a null
        // Iterable throws NullPointerException.
        literals.forEach(l -> setLiteral(SnowflakeKosTerms.semanticDataType, l));
        return this;
    }

    /**
     * Only NullPointerException is swallowed; any other exception from the supplier or from
     * setLiteral propagates to the caller.
     */
    default SnowflakeSemanticMetric semanticDataType(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.semanticDataType, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }

    default SnowflakeSemanticMetric semanticExpression(String literal) {
        return (SnowflakeSemanticMetric) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
    }

    default SnowflakeSemanticMetric semanticExpression(Literal literal) {
        return (SnowflakeSemanticMetric) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
    }

    /**
     * Each element is passed to setLiteral in iteration order.
     */
    default SnowflakeSemanticMetric semanticExpression(Iterable literals) {
        literals.forEach(l -> setLiteral(SnowflakeKosTerms.semanticExpression, l));
        return this;
    }

    /**
     * Swallows only NullPointerException, just like the data type Supplier overload.
     */
    default SnowflakeSemanticMetric semanticExpression(Supplier supplier) {
        try {
            setLiteral(SnowflakeKosTerms.semanticExpression, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }

    default SnowflakeSemanticMetric belongsToLogicalTable(SnowflakeSemanticLogicalTable reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
    }

    /**
     * Accepts a raw Jena resource, so any IRI can be linked without the typed
     * SnowflakeSemanticLogicalTable wrapper.
     */
    default SnowflakeSemanticMetric belongsToLogicalTable(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
    }

    default SnowflakeSemanticMetric belongsToLogicalTable(String reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
    }

    default SnowflakeSemanticMetric belongsToLogicalTable(Iterable references) {
        references.forEach(r -> setReference(SnowflakeKosTerms.belongsToLogicalTable, r));
        return this;
    }

    /**
     * Only NullPointerException is swallowed here; any other exception from the supplier or
     * setReference propagates to the caller, as in the literal Supplier overloads.
     */
    default SnowflakeSemanticMetric belongsToLogicalTable(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.belongsToLogicalTable, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }

    /**
     * Takes an enum value from SnowflakeKosTerms, which limits the reference to that enum's
     * constants.
     */
    default SnowflakeSemanticMetric semanticAccessModifier(SnowflakeKosTerms.SnowflakeSemanticAccessModifierEnum reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
    }

    default SnowflakeSemanticMetric semanticAccessModifier(org.apache.jena.rdf.model.Resource reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
    }

    default SnowflakeSemanticMetric semanticAccessModifier(String reference) {
        return (SnowflakeSemanticMetric) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
    }

    /**
     * Each element goes to setReference, whatever its runtime type.
     */
    default SnowflakeSemanticMetric semanticAccessModifier(Iterable references) {
        references.forEach(r -> setReference(SnowflakeKosTerms.semanticAccessModifier, r));
        return this;
    }

    /**
     * As with belongsToLogicalTable, only NullPointerException is swallowed.
     */
    default SnowflakeSemanticMetric semanticAccessModifier(Supplier supplier) {
        try {
            setReference(SnowflakeKosTerms.semanticAccessModifier, supplier.get());
        } catch (NullPointerException e) {
            // do nothing
        }
        return this;
    }
}
