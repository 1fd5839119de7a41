/*
 * Concrete generator for DatabaseColumn, built over a Jena Model.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DatabaseColumnImpl extends KosStatefulResourceGenerator.Impl implements DatabaseColumn {

	public DatabaseColumnImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseColumn);
	}
}
