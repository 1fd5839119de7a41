/*
 * A BigQuery policy tag, the target of BigqueryDatabaseColumn.hasPolicyTag; it adds no setters of
 * its own.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface BigqueryPolicyTag extends KosStatefulResourceGenerator, Resource {
}
