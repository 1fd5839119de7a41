/*
 * The DatabricksResource type: the common supertype of the Databricks resources (tables, metric
 * views); it adds no setters of its own.
 */
package org.garvora.databricks;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DatabricksResource extends KosStatefulResourceGenerator, Resource {
}
