/*
 * Concrete MarquezJob built on either a Jena Model or a TripleSink. Both constructors hand the
 * MarquezKosTerms.MarquezJob type term to KosStatefulResourceGenerator.Impl along with the IRI,
 * and validate checks two job properties.
 */
package org.garvora.marquez;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.MarquezKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class MarquezJobImpl extends KosStatefulResourceGenerator.Impl implements MarquezJob {

  public MarquezJobImpl(
    Model model,
    String iri) {
    super(model, iri, MarquezKosTerms.MarquezJob);
  }

  public MarquezJobImpl(
    TripleSink sink,
    String iri) {
    super(sink, iri, MarquezKosTerms.MarquezJob);
  }

  @Override
  public MarquezJob validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();
    // Every check runs, even after one returns false, so errors holds all their messages. A false
    // result throws KosValidationException carrying that list.
    valid = checkMaxCardinality("https://open-kos.org/ext/kos-marquez/hasLatestRun", 1, errors) && valid;
    valid = checkDatatype("https://open-kos.org/ext/kos-marquez/sqlQuery", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }

}
