/*
 * Concrete generator for DatabaseView, built over a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class DatabaseViewImpl extends KosStatefulResourceGenerator.Impl implements DatabaseView {

	public DatabaseViewImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseView);
	}

	public DatabaseViewImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.DatabaseView);
	}
}
