/*
 * Passes the QlikReplicateTaskExecution class term, the IRI and either a Jena Model or a
 * TripleSink to the base generator, and supplies a validate step that accepts every instance.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/** Implementation for KOS Resource Class QlikReplicateTaskExecution. */
public class QlikReplicateTaskExecutionImpl
    extends KosStatefulResourceGenerator.Impl implements QlikReplicateTaskExecution {

  public QlikReplicateTaskExecutionImpl(final Model rdfGraph, final String iri) {
    super(rdfGraph, iri, QlikReplicateKosTerms.QlikReplicateTaskExecution);
  }

  public QlikReplicateTaskExecutionImpl(final TripleSink tripleSink, final String iri) {
    super(tripleSink, iri, QlikReplicateKosTerms.QlikReplicateTaskExecution);
  }

  /** No mandatory properties are checked for this class. */
  @Override
  public QlikReplicateTaskExecution validate() throws KosValidationException {

    // isValid is never set false and nothing is added to validationErrors, so validate never
    // throws and returns this for chaining.
    boolean isValid = true;
    final List<String> validationErrors = new ArrayList<>();
    if (!isValid) {
      throw new KosValidationException(validationErrors);
    }
    return this;
  }
}
