/*
 * Concrete section generator. It binds the IRI to a Jena Model or a TripleSink and tags it with
 * the MetadataSection type term, and its presentation links come from the interface's setters.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MetadataSectionImpl extends KosStatefulResourceGenerator.Impl implements MetadataSection {

	public MetadataSectionImpl(Model model, String iri) {
		super(model, iri, KosTerms.MetadataSection);
	}

	public MetadataSectionImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.MetadataSection);
	}

	@Override
	public MetadataSection validate() throws KosValidationException {
		// No section rules are declared, so valid stays true and validate hands back this object.
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		if (!valid) throw new KosValidationException(errors);
		return (MetadataSection)this;
	}

}
