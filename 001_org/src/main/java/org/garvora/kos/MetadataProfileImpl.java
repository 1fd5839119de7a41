/*
 * Concrete profile generator. Each constructor binds the IRI to either a Jena Model or a
 * TripleSink and tags it with the MetadataProfile type term; its setters come from the interface.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MetadataProfileImpl extends KosStatefulResourceGenerator.Impl implements MetadataProfile {

	public MetadataProfileImpl(Model model, String iri) {
		super(model, iri, KosTerms.MetadataProfile);
	}

	public MetadataProfileImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.MetadataProfile);
	}

	@Override
	public MetadataProfile validate() throws KosValidationException {
		// No property rules are declared for profiles, so valid stays true and validate returns
		// this for chaining.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (MetadataProfile)this;
	}

}
