/*
 * A tool node of an Alteryx workflow, the target of JobMessage.refersNode: the tool's plugin, the
 * file or connection an input or output tool names, and the nodes its output flows into.
 */
package org.garvora.alteryx;

import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxWorkflowNode extends KosStatefulResourceGenerator, Resource {

  default AlteryxWorkflowNode toolPlugin(String literal) {
    return (AlteryxWorkflowNode) setLiteral(AlteryxKosTerms.toolPlugin, literal);
  }

  default AlteryxWorkflowNode dataReference(String literal) {
    return (AlteryxWorkflowNode) setLiteral(AlteryxKosTerms.dataReference, literal);
  }

  default AlteryxWorkflowNode connectsTo(AlteryxWorkflowNode reference) {
    return (AlteryxWorkflowNode) setReference(AlteryxKosTerms.connectsTo, reference);
  }
}
