/*
 * Concrete agent job that attaches the setters to a Jena Model or a TripleSink under the
 * SqlServerAgentJob type, and checks literal datatypes on validation.
 */
package org.garvora.sqlserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SqlServerAgentJobImpl extends KosStatefulResourceGenerator.Impl implements SqlServerAgentJob {

	public SqlServerAgentJobImpl(Model model, String iri) {
		super(model, iri, SqlServerKosTerms.SqlServerAgentJob);
	}

	public SqlServerAgentJobImpl(TripleSink sink, String iri) {
		super(sink, iri, SqlServerKosTerms.SqlServerAgentJob);
	}

	@Override
	public SqlServerAgentJob validate() throws KosValidationException {
		boolean valid = true;
		List<String> errors = new ArrayList<>();
		// The checks are chained with &&, so after one fails the later ones are skipped; a bad
		// category thus hides a bad version, and errors holds only the first failure.
		valid = valid && checkDatatype("https://open-kos.org/ext/kos-sqlserver/category", "http://www.w3.org/2001/XMLSchema#string", errors);
		valid = valid && checkDatatype("https://open-kos.org/ext/kos-sqlserver/enabled", "http://www.w3.org/2001/XMLSchema#boolean", errors);
		valid = valid && checkDatatype("https://open-kos.org/ext/kos-sqlserver/version", "http://www.w3.org/2001/XMLSchema#integer", errors);
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}

}
