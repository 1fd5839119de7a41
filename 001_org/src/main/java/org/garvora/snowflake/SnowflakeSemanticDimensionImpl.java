/*
 * Concrete semantic dimension generator. Its validate asks the superclass checkDatatype to test
 * each of the three literal properties against the XML Schema string datatype, collecting messages
 * in errors.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeSemanticDimensionImpl extends KosStatefulResourceGenerator.Impl
    implements SnowflakeSemanticDimension {
  public SnowflakeSemanticDimensionImpl(Model model, String iri) {
    // Both constructors pass the SnowflakeSemanticDimension term and the IRI to the superclass,
    // targeting either a Jena Model or a TripleSink.
    super(model, iri, SnowflakeKosTerms.SnowflakeSemanticDimension);
  }

  public SnowflakeSemanticDimensionImpl(TripleSink sink, String iri) {
    super(sink, iri, SnowflakeKosTerms.SnowflakeSemanticDimension);
  }

  @Override
  public SnowflakeSemanticDimension validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();
      // The && short-circuits, so once a check fails the later ones are skipped and errors holds
      // only what the failing check added.
      valid =
          valid
              && checkDatatype(
              "https://open-kos.org/ext/kos-snowflake/semanticCortexSearchServiceName",
              "http://www.w3.org/2001/XMLSchema#string",
              errors);
      valid =
          valid
              && checkDatatype(
              "https://open-kos.org/ext/kos-snowflake/semanticDataType",
              "http://www.w3.org/2001/XMLSchema#string",
              errors);
      valid =
          valid
              && checkDatatype(
              "https://open-kos.org/ext/kos-snowflake/semanticExpression",
              "http://www.w3.org/2001/XMLSchema#string",
              errors);
    // A failure throws KosValidationException with the gathered messages; otherwise this is
    // returned for chaining.
    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }
}
