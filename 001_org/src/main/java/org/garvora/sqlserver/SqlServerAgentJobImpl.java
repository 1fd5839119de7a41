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
		// Each check runs even after an earlier one fails, so a bad category does not hide a
		// bad version, and errors holds every failure.
		valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/category", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/enabled", "http://www.w3.org/2001/XMLSchema#boolean", errors) && valid;
		valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/version", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
		if (!valid) {
			throw new KosValidationException(errors);
		}
		return this;
	}

}
