/*
 * Concrete generator for DatabaseTable, built over a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class DatabaseTableImpl extends KosStatefulResourceGenerator.Impl implements DatabaseTable {

	public DatabaseTableImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseTable);
	}

	public DatabaseTableImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.DatabaseTable);
	}
}
