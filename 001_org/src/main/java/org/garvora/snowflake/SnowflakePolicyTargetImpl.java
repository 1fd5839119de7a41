/*
 * Concrete SnowflakePolicyTarget generator for a given IRI that writes either into a Jena Model or
 * through a TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakePolicyTargetImpl extends KosStatefulResourceGenerator.Impl
    implements SnowflakePolicyTarget {
  public SnowflakePolicyTargetImpl(Model model, String iri) {
    // Both constructors hand the superclass the SnowflakePolicyTarget term along with the IRI.
    super(model, iri, SnowflakeKosTerms.SnowflakePolicyTarget);
  }

  public SnowflakePolicyTargetImpl(TripleSink sink, String iri) {
    super(sink, iri, SnowflakeKosTerms.SnowflakePolicyTarget);
  }

  @Override
  public SnowflakePolicyTarget validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();
    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }
}
