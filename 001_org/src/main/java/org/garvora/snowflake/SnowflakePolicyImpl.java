/*
 * A concrete Snowflake policy resource, typed with SnowflakeKosTerms.SnowflakePolicy and writable
 * to a Jena Model or a TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakePolicyImpl extends KosStatefulResourceGenerator.Impl implements SnowflakePolicy {
	public SnowflakePolicyImpl(Model model, String iri) {
		super(model, iri, SnowflakeKosTerms.SnowflakePolicy);
	}

	public SnowflakePolicyImpl(TripleSink sink, String iri) {
		super(sink, iri, SnowflakeKosTerms.SnowflakePolicy);
	}

	@Override
	public SnowflakePolicy validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();

		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/body", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/ext/kos-snowflake/body", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/implementationDescription", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/returnType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/ext/kos-snowflake/returnType", 1, errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/signature", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/ext/kos-snowflake/signature", 1, errors) && valid;

		if (!valid) {
			throw new KosValidationException(errors);
		}

		return this;
	}


}
