/*
 * Adds fluent setters for a semantic fact's data type, expression, parent logical table and access
 * modifier, built on the generator's setLiteral and setReference. Each property has overloads for
 * a single value, a raw Iterable that adds one value per element, and a raw Supplier whose value
 * is fetched when the setter is called. Single-value overloads cast the generator's return value.
 * Iterable and Supplier overloads return this directly. Every setter returns the fact, so calls
 * can be chained.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

/**
 * Interface representing a Snowflake Semantic Fact.
 * <p>
 * This interface extends {@link KosStatefulResourceGenerator} to describe the fact structure.
 * It includes definitions for:
 * * Data Type ({@code semanticDataType})
 * * Fact Expression ({@code semanticExpression})
 * * Logical Table ({@code belongsToLogicalTable})
 * Setters support strings, literals, iterables, and suppliers, enabling lazy or collection-based assignment.
 */
public interface SnowflakeSemanticFact extends KosStatefulResourceGenerator, Resource {

	/**
	 * Sets the data type of the fact (e.g., INTEGER, DECIMAL).
	 *
	 * @param literal the data type as a string
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticDataType(String literal) {
		// The cast succeeds only if setLiteral returns an object implementing
		// SnowflakeSemanticFact. Otherwise a ClassCastException is thrown.
		return (SnowflakeSemanticFact) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
	}

	/**
	 * Sets the data type literal from a Jena literal.
	 *
	 * @param literal the Jena Literal representing the data type
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticDataType(Literal literal) {
		// Overload resolution picks this version for a Jena Literal argument, which goes to
		// setLiteral unchanged.
		return (SnowflakeSemanticFact) setLiteral(SnowflakeKosTerms.semanticDataType, literal);
	}

	/**
	 * Sets multiple data type literals (rare, but supported).
	 *
	 * @param literals an iterable of literals
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticDataType(Iterable literals) {
		// The raw Iterable types each element as Object, and each element gets its own setLiteral
		// call in iteration order. An empty iterable sets nothing. A null iterable throws
		// NullPointerException from forEach.
		literals.forEach(lit -> setLiteral(SnowflakeKosTerms.semanticDataType, lit));
		// Returns this instead of a setter result, so no cast is needed.
		return this;
	}

    /**
     * Sets the data type via a supplier (lazy evaluation).
     *
     * @param supplier the supplier providing the literal
     * @return The Fact instance.
     */
    default SnowflakeSemanticFact semanticDataType(Supplier supplier) {
		// A NullPointerException is discarded and the fact is returned without re-throwing. Any
		// other exception or Error from get() or setLiteral reaches the caller.
		try {
			// The supplier is invoked once, during this call; nothing is deferred past it.
			setLiteral(SnowflakeKosTerms.semanticDataType, supplier.get());
		} catch (NullPointerException _) {
		}
		return this;
    }

	/**
	 * Sets the mathematical or logical expression defining the fact.
	 *
	 * @param literal the expression (e.g., "CASE WHEN x > 10 THEN 1 ELSE 0 END") as a string
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticExpression(String literal) {
		// Same pattern as semanticDataType, but the value is stored under the semanticExpression
		// term.
		return (SnowflakeSemanticFact) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
	}


    /**
     * Sets the expression literal from a Jena literal.
     *
     * @param literal the Jena Literal containing the expression
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact semanticExpression(Literal literal) {
		return (SnowflakeSemanticFact) setLiteral(SnowflakeKosTerms.semanticExpression, literal);
	}

    /**
     * Sets multiple expression literals (rare, but supported).
     *
     * @param literals an iterable of literals
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact semanticExpression(Iterable literals) {
		// One setLiteral call per element; an empty iterable adds nothing.
		literals.forEach(lit -> setLiteral(SnowflakeKosTerms.semanticExpression, lit));
		return this;
	}

    /**
     * Sets the expression via a supplier (lazy evaluation).
     *
     * @param supplier the supplier providing the literal
     * @return The Fact instance.
     */
    default SnowflakeSemanticFact semanticExpression(Supplier supplier) {
		try {
			// As in the data type version, NullPointerException is swallowed and every other
			// Throwable reaches the caller.
			setLiteral(SnowflakeKosTerms.semanticExpression, supplier.get());
		} catch (NullPointerException _) {
		}
		return this;
    }

	/**
	 * Links the fact to its parent Logical Table.
	 *
	 * @param reference the target SnowflakeSemanticLogicalTable instance
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact belongsToLogicalTable(SnowflakeSemanticLogicalTable reference) {
		// The logical table object is passed to setReference. The cast has the same requirement as
		// in semanticDataType.
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
	}

    /**
     * Links the fact to a logical table via a raw Jena Resource.
     *
     * @param reference the target resource
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact belongsToLogicalTable(org.apache.jena.rdf.model.Resource reference) {
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
	}

    /**
     * Links the fact to a logical table via a URI string.
     *
     * @param reference the target resource URI string
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact belongsToLogicalTable(String reference) {
		// The string goes to setReference unchanged; this method does not check its form.
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.belongsToLogicalTable, reference);
	}

    /**
     * Links the fact to multiple logical tables (rare, but supported).
     *
     * @param references an iterable of resources (objects, Nodes, or URIs)
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact belongsToLogicalTable(Iterable references) {
		// Elements may be of any type, and each one goes through a separate setReference call.
		references.forEach(ref -> setReference(SnowflakeKosTerms.belongsToLogicalTable, ref));
		return this;
	}

	/**
	 * Links the fact to its parent Logical Table.
	 *
	 * @param supplier provides the target SnowflakeSemanticLogicalTable instance
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact belongsToLogicalTable(Supplier supplier) {
		try {
			// Only NullPointerException is swallowed here, as in the literal Supplier overloads.
			// Any other exception from get() or setReference reaches the caller.
			setReference(SnowflakeKosTerms.belongsToLogicalTable, supplier.get());
		} catch (NullPointerException _) {
		}
		return this;
	}

	/**
	 * Sets an access modifier (e.g., "PRIVATE", "PUBLIC") for the fact.
	 *
	 * @param reference enum constant
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticAccessModifier(SnowflakeKosTerms.SnowflakeSemanticAccessModifierEnum reference) {
		// The enum constant itself is passed to setReference.
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
	}

	/**
	 * Sets the access modifier using a raw Jena Resource.
	 *
	 * @param reference the resource
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticAccessModifier(org.apache.jena.rdf.model.Resource reference) {
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
	}

	/**
	 * Sets the access modifier using a string.
	 *
	 * @param reference string representation of the modifier
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticAccessModifier(String reference) {
		return (SnowflakeSemanticFact) setReference(SnowflakeKosTerms.semanticAccessModifier, reference);
	}

    /**
     * Sets multiple access modifiers (rare, but supported).
     *
     * @param references an iterable of resources
     * @return The Fact instance.
     */
	default SnowflakeSemanticFact semanticAccessModifier(Iterable references) {
		// One setReference call per element, in iteration order.
		references.forEach(ref -> setReference(SnowflakeKosTerms.semanticAccessModifier, ref));
		return this;
	}

	/**
	 * Sets the access modifier (e.g., "PRIVATE", "PUBLIC") for the fact.
	 *
	 * @param supplier provides the target enum constant
	 * @return The Fact instance.
	 */
	default SnowflakeSemanticFact semanticAccessModifier(Supplier supplier) {
		try {
			// Same catch as belongsToLogicalTable(Supplier): only NullPointerException is
			// ignored.
			setReference(SnowflakeKosTerms.semanticAccessModifier, supplier.get());
		} catch (NullPointerException _) {
		}
		return this;
	}

}
