/*
 * Fluent setters for a Snowflake semantic logical table resource. Each property has overloads for
 * a single value, an Iterable and a Supplier. Every overload returns the table so calls can be
 * chained. Synonyms are stored as literals through setLiteral. Primary key columns and the
 * referenced table are stored as references through setReference.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;

public interface SnowflakeSemanticLogicalTable extends KosStatefulResourceGenerator, Resource {


	default SnowflakeSemanticLogicalTable logicalTableSynonyms(final String literal) {
		// The cast succeeds only if setLiteral returns this same generator.
		return (SnowflakeSemanticLogicalTable) this.setLiteral(SnowflakeKosTerms.logicalTableSynonyms, literal);
	}

	default SnowflakeSemanticLogicalTable logicalTableSynonyms(final Literal literal) {
		return (SnowflakeSemanticLogicalTable) this.setLiteral(SnowflakeKosTerms.logicalTableSynonyms, literal);
	}

	default SnowflakeSemanticLogicalTable logicalTableSynonyms(final java.lang.Iterable literals) {
		// Each element is written as a separate statement, and an empty Iterable writes nothing.
		// The result is this, not setLiteral's return value.
		literals.forEach(lit -> setLiteral(SnowflakeKosTerms.logicalTableSynonyms, lit));
		return this;
	}

	/**
	 * A NullPointerException from the supplier or setLiteral leaves nothing set and the chain
	 * continues; any other Throwable reaches the caller. The reference Supplier overloads below
	 * catch only NullPointerException.
	 */
	default SnowflakeSemanticLogicalTable logicalTableSynonyms(final Supplier supplier) {
		try {
			setLiteral(SnowflakeKosTerms.logicalTableSynonyms, supplier.get());
		} catch (NullPointerException e) {
			// This typically indicates that the supplier didn't retrieve a value.
			// If it should be excluded from the model,
			// handle it here by simply not setting the value.
		}
		return this;
	}

	/**
	 * The DatabaseColumn, Jena Resource and String overloads all route to setReference under the
	 * same property.
	 */
	default SnowflakeSemanticLogicalTable hasPrimaryKeyColumn(final DatabaseColumn reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.hasPrimaryKeyColumn, reference);
	}

	default SnowflakeSemanticLogicalTable hasPrimaryKeyColumn(final org.apache.jena.rdf.model.Resource reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.hasPrimaryKeyColumn, reference);
	}

	default SnowflakeSemanticLogicalTable hasPrimaryKeyColumn(final String reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.hasPrimaryKeyColumn, reference);
	}

	/**
	 * Every element becomes its own hasPrimaryKeyColumn statement, so a composite key is given as
	 * several references.
	 */
	default SnowflakeSemanticLogicalTable hasPrimaryKeyColumn(final java.lang.Iterable references) {
		references.forEach(ref -> setReference(SnowflakeKosTerms.hasPrimaryKeyColumn, ref));
		return this;
	}

	/**
	 * Only NullPointerException is caught here, so any other exception from the supplier or
	 * setReference reaches the caller.
	 */
	default SnowflakeSemanticLogicalTable hasPrimaryKeyColumn(final Supplier supplier) {
		try {
			setReference(SnowflakeKosTerms.hasPrimaryKeyColumn, supplier.get());
		} catch (NullPointerException e) {
			// This typically indicates that the supplier didn't retrieve a value.
			// If it should be excluded from the model,
			// handle it here by simply not setting the value.
		}
		return this;
	}

	default SnowflakeSemanticLogicalTable referencesTable(final DatabaseTable reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.referencesTable, reference);
	}

	default SnowflakeSemanticLogicalTable referencesTable(final org.apache.jena.rdf.model.Resource reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.referencesTable, reference);
	}

	default SnowflakeSemanticLogicalTable referencesTable(final String reference) {
		return (SnowflakeSemanticLogicalTable) this.setReference(SnowflakeKosTerms.referencesTable, reference);
	}

	/**
	 * One referencesTable statement is added per element, and none for an empty Iterable.
	 */
	default SnowflakeSemanticLogicalTable referencesTable(final java.lang.Iterable references) {
		references.forEach(ref -> setReference(SnowflakeKosTerms.referencesTable, ref));
		return this;
	}

	/**
	 * A supplier returning null or throwing NullPointerException leaves the property unset, but
	 * other failures propagate.
	 */
	default SnowflakeSemanticLogicalTable referencesTable(final Supplier supplier) {
		try {
			setReference(SnowflakeKosTerms.referencesTable, supplier.get());
		} catch (NullPointerException e) {
			// This typically indicates that the supplier didn't retrieve a value.
			// If it should be excluded from the model,
			// handle it here by simply not setting the value.
		}
		return this;
	}

}
