/*
 * Concrete person generator. It is bound to a Jena Model or a TripleSink and tagged with the
 * Person type term.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class PersonImpl extends KosStatefulResourceGenerator.Impl implements Person {

	public PersonImpl(Model model, String iri) {
		super(model, iri, KosTerms.Person);
	}

	public PersonImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.Person);
	}

	@Override
	public Person validate() throws KosValidationException {
		// Persons have no declared property rules, so validate returns this unchanged.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (Person)this;
	}

}
