/*
 * A node of an Alteryx workflow, the target of JobMessage.refersNode; it adds no setters of its own.
 */
package org.garvora.alteryx;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface AlteryxWorkflowNode extends KosStatefulResourceGenerator, Resource {
}
