/*
 * Concrete primary-key generator. It is bound to a Jena Model or a TripleSink and typed with the
 * PrimaryKey term, and its validate enforces the rules for the key name.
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

public class PrimaryKeyImpl extends KosStatefulResourceGenerator.Impl implements PrimaryKey {

	public PrimaryKeyImpl(Model model, String iri) {
		super(model, iri, KosTerms.PrimaryKey);
	}

	public PrimaryKeyImpl(TripleSink sink, String iri) {
		super(sink, iri, KosTerms.PrimaryKey);
	}

	@Override
	public PrimaryKey validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		// primaryKeyName
		valid = checkDatatype("https://open-kos.org/schema/primaryKeyName", XSD.xstring.getURI(), errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/schema/primaryKeyName", 1, errors) && valid;
		if (!valid) throw new KosValidationException(errors);
		return (PrimaryKey)this;
	}

}
