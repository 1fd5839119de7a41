/*
 * Adds fluent setters for two Snowflake function properties, argumentSignature and language, on
 * top of the generic resource generator. Each property has four overloads: a single String or
 * Literal, an Iterable, and a Supplier that is evaluated only when the setter runs. The
 * single-value overloads return setLiteral's result cast to this interface, and the other two
 * return this.
 */
package org.garvora.snowflake;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseFunction;
import org.garvora.kos.Resource;
import org.garvora.kos.TabularQueryResource;

public interface SnowflakeFunction extends KosStatefulResourceGenerator, DatabaseFunction, DatabaseObject, Resource, TabularQueryResource, DataResource {
	default SnowflakeFunction argumentSignature(String value) {
		return (SnowflakeFunction) setLiteral(SnowflakeKosTerms.argumentSignature, value);
	}

	default SnowflakeFunction argumentSignature(Literal value) {
		return (SnowflakeFunction) setLiteral(SnowflakeKosTerms.argumentSignature, value);
	}

	/**
	 * Makes one setLiteral call per element; an empty Iterable makes no call.
	 */
	default SnowflakeFunction argumentSignature(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.argumentSignature, v));
		return this;
	}

	/**
	 * Only a NullPointerException from the supplier or from setLiteral is caught, and the call
	 * then returns this; other exceptions reach the caller.
	 */
	default SnowflakeFunction argumentSignature(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.argumentSignature, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
	default SnowflakeFunction language(String value) {
		return (SnowflakeFunction) setLiteral(SnowflakeKosTerms.language, value);
	}

	default SnowflakeFunction language(Literal value) {
		return (SnowflakeFunction) setLiteral(SnowflakeKosTerms.language, value);
	}

	default SnowflakeFunction language(Iterable values) {
		values.forEach(v -> setLiteral(SnowflakeKosTerms.language, v));
		return this;
	}

	default SnowflakeFunction language(Supplier value) {
		try {
			setLiteral(SnowflakeKosTerms.language, value.get());
			return this;
		} catch (NullPointerException e) {
			// value not available; leave unset
			return this;
		}
	}
}
