/*
 * Concrete RelationshipPresentation that gives the generator the RelationshipPresentation type
 * term. Its validate() requires that each of the two references appears at most once.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class RelationshipPresentationImpl extends KosStatefulResourceGenerator.Impl implements RelationshipPresentation {

	public RelationshipPresentationImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.RelationshipPresentation);
	}

	public RelationshipPresentationImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.RelationshipPresentation);
	}

	@SuppressWarnings("unchecked")
	@Override
	public RelationshipPresentation validate() throws KosValidationException {

		List<String> errors = new ArrayList<String>();
		boolean valid = true;
		// Both are checked, so if usesRelationshipTerm exceeds one value, usesResourceTerm is still
		// checked and errors names both when both fail.
		valid = checkMaxCardinality("https://open-kos.org/schema/usesRelationshipTerm", 1, errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/usesResourceTerm", 1, errors) && valid;

		if (!valid) {
			throw new KosValidationException(errors);
		}
		// Returns this when both references are within their limit.
		return this;
	}

}
