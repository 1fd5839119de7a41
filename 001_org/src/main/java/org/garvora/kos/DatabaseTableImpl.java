/*
 * Concrete generator for DatabaseTable, built over a Jena Model.
 */
package org.garvora.kos;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DatabaseTableImpl extends KosStatefulResourceGenerator.Impl implements DatabaseTable {

	public DatabaseTableImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.DatabaseTable);
	}
}
