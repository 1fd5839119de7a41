/*
 * A column of a database table or view, with its native type name and its JDBC type.
 */
package org.garvora.kos;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface DatabaseColumn extends KosStatefulResourceGenerator, Column, DataResource {

	default public DatabaseColumn columnTypeName(String literal) {
		return (DatabaseColumn)setLiteral(KosTerms.columnTypeName, literal);
	}

	default public DatabaseColumn hasJdbcType(org.apache.jena.rdf.model.Resource reference) {
		return (DatabaseColumn)setReference(KosTerms.hasJdbcType, reference);
	}
}
