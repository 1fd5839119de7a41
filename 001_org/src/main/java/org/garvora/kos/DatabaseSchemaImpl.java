/*
 * Concrete generator for DatabaseSchema, built over a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class DatabaseSchemaImpl extends KosStatefulResourceGenerator.Impl implements DatabaseSchema {

	public DatabaseSchemaImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseSchema);
	}

	public DatabaseSchemaImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.DatabaseSchema);
	}
}
