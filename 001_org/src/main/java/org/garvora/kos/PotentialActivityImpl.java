/*
 * Concrete generator for this type. It binds the IRI to a Jena Model or a TripleSink and tags it
 * with the PotentialActivity type term.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class PotentialActivityImpl extends KosStatefulResourceGenerator.Impl implements PotentialActivity {

	public PotentialActivityImpl(Model model, String iri) {
		super(model, iri, KosTerms.PotentialActivity);
	}

	public PotentialActivityImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.PotentialActivity);
	}

	@Override
	public PotentialActivity validate() throws KosValidationException {
		// No rules are declared for this type, so validate hands back this object.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (PotentialActivity)this;
	}

}
