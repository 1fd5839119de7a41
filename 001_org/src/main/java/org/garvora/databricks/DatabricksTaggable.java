/*
 * The DatabricksTaggable type: a Databricks resource that can carry tags; it adds no setters of
 * its own.
 */
package org.garvora.databricks;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DatabricksTaggable extends KosStatefulResourceGenerator, Resource {
}
