/*
 * A concrete masking policy resource, typed with SnowflakeKosTerms.SnowflakeMaskingPolicy and
 * writable to a Jena Model or a TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeMaskingPolicyImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeMaskingPolicy {
	public SnowflakeMaskingPolicyImpl(Model model, String iri) {
		super(model, iri, SnowflakeKosTerms.SnowflakeMaskingPolicy);
	}

	public SnowflakeMaskingPolicyImpl(TripleSink sink, String iri) {
		super(sink, iri, SnowflakeKosTerms.SnowflakeMaskingPolicy);
	}

	@Override
	public SnowflakeMaskingPolicy validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();

		if (!valid) {
			throw new KosValidationException(errors);
		}

		return this;
	}


}
