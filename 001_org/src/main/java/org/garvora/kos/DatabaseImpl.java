/*
 * Concrete generator for Database, built over a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class DatabaseImpl extends KosStatefulResourceGenerator.Impl implements Database {

	public DatabaseImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.Database);
	}

	public DatabaseImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.Database);
	}
}
