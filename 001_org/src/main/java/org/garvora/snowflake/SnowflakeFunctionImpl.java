/*
 * A concrete Snowflake function resource, typed with SnowflakeKosTerms.SnowflakeFunction and
 * written either to a Jena Model or to a TripleSink through the generator base class.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeFunctionImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeFunction {
	public SnowflakeFunctionImpl(Model model, String iri) {
		super(model, iri, SnowflakeKosTerms.SnowflakeFunction);
	}

	public SnowflakeFunctionImpl(TripleSink sink, String iri) {
		super(sink, iri, SnowflakeKosTerms.SnowflakeFunction);
	}

	@Override
	public SnowflakeFunction validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();

		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/argumentSignature", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/language", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkMaxCardinality("https://open-kos.org/ext/kos-snowflake/language", 1, errors) && valid;

		if (!valid) {
			throw new KosValidationException(errors);
		}

		return this;
	}


}
