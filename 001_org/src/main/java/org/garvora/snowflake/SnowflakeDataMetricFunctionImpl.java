/*
 * Concrete SnowflakeDataMetricFunction typed as SnowflakeKosTerms.SnowflakeDataMetricFunction,
 * writing to a Model or to a TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeDataMetricFunctionImpl
  extends KosStatefulResourceGenerator.Impl
  implements SnowflakeDataMetricFunction {

  public SnowflakeDataMetricFunctionImpl(Model model, String iri) {
    super(model, iri, SnowflakeKosTerms.SnowflakeDataMetricFunction);
  }

  public SnowflakeDataMetricFunctionImpl(TripleSink sink, String iri) {
    super(sink, iri, SnowflakeKosTerms.SnowflakeDataMetricFunction);
  }

  /**
   * No checks run, so valid stays true and this always returns the object without throwing;
   * DatabaseObjectImpl's datatype checks are not called from here.
   */
  @Override
  public SnowflakeDataMetricFunction validate()
    throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();

    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }
}
