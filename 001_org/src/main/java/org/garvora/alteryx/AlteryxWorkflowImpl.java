/*
 * The generator of an AlteryxWorkflow resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxWorkflowImpl extends KosStatefulResourceGenerator.Impl implements AlteryxWorkflow {

  public AlteryxWorkflowImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.AlteryxWorkflow);
  }
}
