/*
 * Concrete generator for DatabaseView, built over a Jena Model.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DatabaseViewImpl extends KosStatefulResourceGenerator.Impl implements DatabaseView {

	public DatabaseViewImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseView);
	}
}
