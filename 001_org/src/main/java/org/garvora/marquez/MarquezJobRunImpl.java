/*
 * Concrete MarquezJobRun backed by either a Jena Model or a TripleSink. Both constructors pass the
 * MarquezKosTerms.MarquezJobRun type term to KosStatefulResourceGenerator.Impl, and validate runs
 * two checks on jobRunState.
 */
package org.garvora.marquez;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MarquezJobRunImpl extends KosStatefulResourceGenerator.Impl implements MarquezJobRun {

  public MarquezJobRunImpl(
    Model model,
    String iri) {
    super(model, iri, MarquezKosTerms.MarquezJobRun);
  }

  public MarquezJobRunImpl(
    TripleSink sink,
    String iri) {
    super(sink, iri, MarquezKosTerms.MarquezJobRun);
  }

  @Override
  public MarquezJobRun validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();
    // The datatype check runs before the cardinality check, and the cardinality check runs even
    // when the datatype check returns false. A false result from either throws
    // KosValidationException with the collected errors, otherwise this is returned.
    valid = checkDatatype("https://open-kos.org/ext/kos-marquez/jobRunState", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    valid = checkMaxCardinality("https://open-kos.org/ext/kos-marquez/jobRunState", 1, errors) && valid;
    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }

}
