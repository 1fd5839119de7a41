/*
 * Concrete ResourceCurationStatus that binds the generator to the ResourceCurationStatus type
 * term. validate() only checks that descriptions are xsd:string literals. It checks no counts, so
 * several descriptions, catalog contexts or status types still pass.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ResourceCurationStatusImpl extends KosStatefulResourceGenerator.Impl implements ResourceCurationStatus {

	public ResourceCurationStatusImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.ResourceCurationStatus);
	}

	public ResourceCurationStatusImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.ResourceCurationStatus);
	}

	@Override
	public ResourceCurationStatus validate() throws KosValidationException {

		List<String> errors = new ArrayList<String>();
		boolean valid = true;
		// The single check: each curationStatusDescription value must be typed xsd:string.
		valid = valid && checkDatatype("https://open-kos.org/schema/curationStatusDescription",
				"http://www.w3.org/2001/XMLSchema#string", errors);

		if (!valid) {
			throw new KosValidationException(errors);
		}
		// Returns this for chaining once the check passes.
		return this;
	}

}
