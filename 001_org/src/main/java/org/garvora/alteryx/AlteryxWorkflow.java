/*
 * An Alteryx workflow; hasNode links it to the tool nodes of its package.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxWorkflow extends KosStatefulResourceGenerator, Resource {

  default AlteryxWorkflow hasNode(AlteryxWorkflowNode reference) {
    return (AlteryxWorkflow) setReference(AlteryxKosTerms.hasNode, reference);
  }
}
