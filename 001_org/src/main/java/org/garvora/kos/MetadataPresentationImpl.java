/*
 * Builds a metadata-presentation resource through the generator base, backed by either a Jena
 * Model or a TripleSink, and checks it before use. validate() runs datatype and cardinality checks
 * on the display hint, edit hint and template properties, and throws if any of them fails.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.vocabulary.XSD;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MetadataPresentationImpl extends KosStatefulResourceGenerator.Impl implements MetadataPresentation {

	public MetadataPresentationImpl(Model model, String iri) {
		super(model, iri, KosTerms.MetadataPresentation);
	}

	public MetadataPresentationImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.MetadataPresentation);
	}

	@Override
	public MetadataPresentation validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		// displayHint
		valid = checkDatatype("https://open-kos.org/schema/displayHint", XSD.xstring.getURI(), errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/displayHint", 1, errors) && valid;
		// editHint
		valid = checkDatatype("https://open-kos.org/schema/editHint", XSD.xstring.getURI(), errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/editHint", 1, errors) && valid;
		// presentationTemplate
		valid = checkDatatype("https://open-kos.org/schema/presentationTemplate", XSD.xstring.getURI(), errors) && valid;
		if (!valid) throw new KosValidationException(errors);
		return (MetadataPresentation)this;
	}

}
