/*
 * A data transfer task, which copies data from a source to a target; it adds no setters to Task.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DataTransferTask extends KosStatefulResourceGenerator, Task, Runnable, ApiResource, Connectable, Resource, Asset {
}
