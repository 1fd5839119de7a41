/*
 * Concrete multivalued-field generator. It is bound to a Jena Model or a TripleSink and typed with
 * the MultivaluedField term.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MultivaluedFieldImpl extends KosStatefulResourceGenerator.Impl implements MultivaluedField {

	public MultivaluedFieldImpl(Model model, String iri) {
		super(model, iri, KosTerms.MultivaluedField);
	}

	public MultivaluedFieldImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.MultivaluedField);
	}

	@Override
	public MultivaluedField validate() throws KosValidationException {
		// It extends the generator base rather than MetadataPresentationImpl, so no presentation
		// checks are run here and validate returns this.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (MultivaluedField)this;
	}

}
