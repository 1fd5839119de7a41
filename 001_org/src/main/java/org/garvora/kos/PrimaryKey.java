/*
 * Lets a primary-key generator record its name as a literal and its key columns as a reference.
 * Name setters go through setLiteral and column setters through setReference, and each returns the
 * same key so that the calls can be chained before PrimaryKeyImpl.validate checks the name.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface PrimaryKey extends KosStatefulResourceGenerator {

	default public PrimaryKey primaryKeyName(String literal) {
		return (PrimaryKey)setLiteral(KosTerms.primaryKeyName, literal);
	}

	default public PrimaryKey primaryKeyName(Literal literal) {
		return (PrimaryKey)setLiteral(KosTerms.primaryKeyName, literal);
	}

	/**
	 * Each element is passed to setLiteral, so several names can be given; validate later rejects
	 * more than one.
	 */
	default public PrimaryKey primaryKeyName(Iterable literals) {
		literals.forEach(lit -> setLiteral(KosTerms.primaryKeyName, lit));
		return this;
	}

	/**
	 * As in the reference suppliers, only a NullPointerException from get() or setLiteral is
	 * dropped and the key returned; any other failure reaches the caller.
	 */
	default public PrimaryKey primaryKeyName(Supplier supplier) {
		try {
			setLiteral(KosTerms.primaryKeyName, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

	/**
	 * Links the key to a column list through the hasKeyColumns predicate.
	 */
	default public PrimaryKey hasKeyColumns(ColumnList reference) {
		return (PrimaryKey)setReference(KosTerms.hasKeyColumns, reference);
	}

	default public PrimaryKey hasKeyColumns(org.apache.jena.rdf.model.Resource reference) {
		return (PrimaryKey)setReference(KosTerms.hasKeyColumns, reference);
	}

	default public PrimaryKey hasKeyColumns(String reference) {
		return (PrimaryKey)setReference(KosTerms.hasKeyColumns, reference);
	}

	default public PrimaryKey hasKeyColumns(Iterable references) {
		references.forEach(ref -> setReference(KosTerms.hasKeyColumns, ref));
		return this;
	}

	default public PrimaryKey hasKeyColumns(Supplier supplier) {
		try {
			setReference(KosTerms.hasKeyColumns, supplier.get());
		} catch (NullPointerException npe) {
			// ignore
		}
		return this;
	}

}
