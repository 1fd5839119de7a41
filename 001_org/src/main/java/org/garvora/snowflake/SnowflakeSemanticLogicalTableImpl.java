/*
 * Concrete logical table generator that writes either into a Jena Model or to a TripleSink. Both
 * constructors pass the SnowflakeSemanticLogicalTable type. validate checks the synonyms literal
 * datatype and returns the table for chaining.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeSemanticLogicalTableImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeSemanticLogicalTable {

	public SnowflakeSemanticLogicalTableImpl(final Model model, final String iri) {
		super(model, iri, SnowflakeKosTerms.SnowflakeSemanticLogicalTable);
	}

	public SnowflakeSemanticLogicalTableImpl(final TripleSink sink, final String iri) {
		super(sink, iri, SnowflakeKosTerms.SnowflakeSemanticLogicalTable);
	}

	@Override
	public SnowflakeSemanticLogicalTable validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		// Because of the &&, later checks added here are skipped once one fails. Primary key and
		// referenced table are not validated.
		valid = valid && checkDatatype("https://open-kos.org/ext/kos-snowflake/logicalTableSynonyms", "http://www.w3.org/2001/XMLSchema#string", errors);
		// The exception carries the collected errors list. Success returns this so validate can
		// end a builder chain.
		if (!valid) throw new KosValidationException(errors);
		return this;
	}

}
