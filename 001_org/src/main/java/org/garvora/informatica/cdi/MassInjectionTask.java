/*
 * Combines task, runnable, connection, asset and resource roles into one type for a mass injection
 * task; it adds no setters.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface MassInjectionTask
        extends KosStatefulResourceGenerator,
        Task,
        Runnable,
        ApiResource,
        Connectable,
        Resource,
        Asset {

}
