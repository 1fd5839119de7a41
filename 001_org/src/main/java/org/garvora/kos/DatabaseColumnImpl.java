/*
 * Concrete generator for DatabaseColumn, built over a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class DatabaseColumnImpl extends KosStatefulResourceGenerator.Impl implements DatabaseColumn {

	public DatabaseColumnImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseColumn);
	}

	public DatabaseColumnImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.DatabaseColumn);
	}
}
