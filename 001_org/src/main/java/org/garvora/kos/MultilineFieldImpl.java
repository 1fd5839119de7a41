/*
 * Concrete multiline-field generator. It is bound to a Jena Model or a TripleSink and typed with
 * the MultilineField term.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MultilineFieldImpl extends KosStatefulResourceGenerator.Impl implements MultilineField {

	public MultilineFieldImpl(Model model, String iri) {
		super(model, iri, KosTerms.MultilineField);
	}

	public MultilineFieldImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.MultilineField);
	}

	@Override
	public MultilineField validate() throws KosValidationException {
		// This class extends the generator base, not MetadataPresentationImpl, so the hint
		// datatype checks there are not run; validate returns this.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (MultilineField)this;
	}

}
