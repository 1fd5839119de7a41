/*
 * The generator of an AlteryxWorkflowJob resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxWorkflowJobImpl extends KosStatefulResourceGenerator.Impl implements AlteryxWorkflowJob {

  public AlteryxWorkflowJobImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.AlteryxWorkflowJob);
  }
}
