/*
 * Provides the concrete job-step class, which writes either into a Jena Model or into a TripleSink
 * under a given IRI and typed with SqlServerKosTerms.SqlServerJobStep. All setters come from the
 * SqlServerJobStep defaults. validate checks the datatypes of the literal predicates only and
 * throws once if any check fails.
 */
package org.garvora.sqlserver;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SqlServerJobStepImpl extends KosStatefulResourceGenerator.Impl implements SqlServerJobStep {

  /**
   * The two constructors differ only in the target passed to the superclass. The class term is
   * fixed, so every instance gets the same type.
   */
  public SqlServerJobStepImpl(Model model, String iri) {
    super(model, iri, SqlServerKosTerms.SqlServerJobStep);
  }

  public SqlServerJobStepImpl(TripleSink sink, String iri) {
    super(sink, iri, SqlServerKosTerms.SqlServerJobStep);
  }

  @Override
  public SqlServerJobStep validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();

    // Every checkDatatype call runs, even after an earlier one returns false, so all errors are
    // collected. The IRIs are
    // written out as strings rather than taken from SqlServerKosTerms.
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/additionalParameters", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/command", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/commandExecSuccessCode", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/databaseUserName", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/flag", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/lastRunDate", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/lastRunDuration", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/lastRunRetries", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/lastRunTime", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/osRunPriority", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/outputFile", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/proxyId", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/retryAttempts", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/retryInterval", "http://www.w3.org/2001/XMLSchema#integer", errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-sqlserver/subsystem", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;

    // The exception carries the shared errors list and is thrown only when some check returned
    // false; otherwise this is returned for chaining.
    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }

}
