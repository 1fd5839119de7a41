/*
 * A BigQuery project as the BigQuery collector catalogs it; it adds no setters of its own.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface BigqueryProject extends KosStatefulResourceGenerator, Resource {
}
