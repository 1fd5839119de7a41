/*
 * The generator of a JobMessage resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class JobMessageImpl extends KosStatefulResourceGenerator.Impl implements JobMessage {

  public JobMessageImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.JobMessage);
  }
}
