/*
 * The generator of an AlteryxWorkflowNode resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxWorkflowNodeImpl extends KosStatefulResourceGenerator.Impl implements AlteryxWorkflowNode {

  public AlteryxWorkflowNodeImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.AlteryxWorkflowNode);
  }
}
