/*
 * The SqlServerResource type, something defined in a SQL Server instance (agent jobs, job steps,
 * publications); it adds no setters of its own.
 */
package org.garvora.sqlserver;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface SqlServerResource extends KosStatefulResourceGenerator {
}
