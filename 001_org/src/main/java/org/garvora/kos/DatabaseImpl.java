/*
 * Concrete generator for Database, built over a Jena Model.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DatabaseImpl extends KosStatefulResourceGenerator.Impl implements Database {

	public DatabaseImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.Database);
	}
}
