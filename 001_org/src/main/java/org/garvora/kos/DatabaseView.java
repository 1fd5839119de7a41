/*
 * A database view: a table whose rows come from its defining SQL.
 */
package org.garvora.kos;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface DatabaseView extends KosStatefulResourceGenerator, DatabaseTable {

	default public DatabaseView definitionSql(String literal) {
		return (DatabaseView)setLiteral(KosTerms.definitionSql, literal);
	}
}
