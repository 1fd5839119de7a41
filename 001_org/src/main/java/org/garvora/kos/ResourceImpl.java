/*
 * Concrete generator for the base Resource type. validate() checks datatypes and at-most-one
 * counts for core metadata properties, then returns this or throws with the collected messages.
 * Construction mirrors the other implementations, with a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ResourceImpl extends KosStatefulResourceGenerator.Impl implements Resource {

	public ResourceImpl(Model model, java.lang.String iri) {
		super(model, iri, KosTerms.Resource);
	}

	public ResourceImpl(TripleSink sink, java.lang.String iri) {
		super(sink, iri, KosTerms.Resource);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Resource validate() throws KosValidationException {

		List<String> errors = new ArrayList<String>();
		boolean valid = true;
		// Checks are ordered per property, datatype before count. Every check runs, even after one
		// fails, so errors holds the problems of every property.
		valid = checkDatatype("https://open-kos.org/schema/created", "http://www.w3.org/2001/XMLSchema#dateTime",
				errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/created", 1, errors) && valid;
		// createdBy gets only a count check, with no datatype check; the same holds for
		// hasPrimarySubject, hasResourceStatus and lastModifiedBy.
		valid = checkMaxCardinality("https://open-kos.org/schema/createdBy", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/schema/description",
				"http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/description", 1, errors) && valid;
		// externalUrl must be xsd:anyURI but has no count limit, so a resource may carry several
		// URLs.
		valid = checkDatatype("https://open-kos.org/schema/externalUrl", "http://www.w3.org/2001/XMLSchema#anyURI",
						errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/hasPrimarySubject", 1, errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/hasResourceStatus", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/schema/lastModified",
				"http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/lastModified", 1, errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/lastModifiedBy", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/schema/localId", "http://www.w3.org/2001/XMLSchema#string",
						errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/localId", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/schema/summary", "http://www.w3.org/2001/XMLSchema#string",
						errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/summary", 1, errors) && valid;
		// textTag must be xsd:string and has no count limit, so many tags are allowed.
		valid = checkDatatype("https://open-kos.org/schema/textTag", "http://www.w3.org/2001/XMLSchema#string",
						errors) && valid;
		// title must be xsd:string and, per the next check, appear at most once.
		valid = checkDatatype("https://open-kos.org/schema/title", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/title", 1, errors) && valid;

		// Reached as soon as any check has failed.
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}

}
