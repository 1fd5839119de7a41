/*
 * Concrete association typed as SnowflakeKosTerms.SnowflakeDataMetricFunctionTableAssociation,
 * writing to a Model or to a TripleSink, whose validate enforces a single constraint.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeDataMetricFunctionTableAssociationImpl
  extends KosStatefulResourceGenerator.Impl
  implements SnowflakeDataMetricFunctionTableAssociation {

  public SnowflakeDataMetricFunctionTableAssociationImpl(Model model, String iri) {
    super(model, iri, SnowflakeKosTerms.SnowflakeDataMetricFunctionTableAssociation);
  }

  public SnowflakeDataMetricFunctionTableAssociationImpl(TripleSink sink, String iri) {
    super(sink, iri, SnowflakeKosTerms.SnowflakeDataMetricFunctionTableAssociation);
  }

  @Override
  public SnowflakeDataMetricFunctionTableAssociation validate()
    throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();

    // Checks hasColumnArgumentAssocation against a maximum cardinality of 1. associatesFunction,
    // associatesTable and hasObservedMetricResult are not checked, so a missing or repeated link
    // passes. On failure, errors is thrown inside a KosValidationException.
    valid = valid && checkMaxCardinality(
      "https://open-kos.org/ext/kos-snowflake/hasColumnArgumentAssocation",
      1,
      errors);

    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }
}
