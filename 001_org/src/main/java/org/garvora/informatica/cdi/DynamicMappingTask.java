/*
 * Combines the mapping-task, runnable, connection, asset and environment roles into one resource
 * type; it declares no methods of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DynamicMappingTask
        extends KosStatefulResourceGenerator,
        MappingTask,
        Runnable,
        Task,
        ApiResource,
        Connectable,
        Resource,
        Asset,
        Environmental {

}
