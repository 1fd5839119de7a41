/*
 * Concrete generator for DatabaseSchema, built over a Jena Model.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DatabaseSchemaImpl extends KosStatefulResourceGenerator.Impl implements DatabaseSchema {

	public DatabaseSchemaImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseSchema);
	}
}
