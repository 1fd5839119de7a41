/*
 * Concrete DatabaseObject that types its resource as SnowflakeKosTerms.DatabaseObject and checks
 * that packages and runtimeVersion values carry the xsd:string datatype; it writes either to a
 * Model or to any TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class DatabaseObjectImpl extends KosStatefulResourceGenerator.Impl
  implements DatabaseObject {

  public DatabaseObjectImpl(Model model, String iri) {
    super(model, iri, SnowflakeKosTerms.DatabaseObject);
  }

  public DatabaseObjectImpl(TripleSink sink, String iri) {
    super(sink, iri, SnowflakeKosTerms.DatabaseObject);
  }

  @Override
  public DatabaseObject validate() throws KosValidationException {
    boolean valid = true;
    List<String> errors = new ArrayList<>();

    // Every check runs, even after one fails, so errors holds the messages of all of them.
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-snowflake/packages",
      "http://www.w3.org/2001/XMLSchema#string",
      errors) && valid;
    valid = checkDatatype(
      "https://open-kos.org/ext/kos-snowflake/runtimeVersion",
      "http://www.w3.org/2001/XMLSchema#string",
      errors) && valid;

    if (!valid) {
      throw new KosValidationException(errors);
    }
    return this;
  }
}
