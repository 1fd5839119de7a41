/*
 * A BigQuery table as the BigQuery collector catalogs it; it adds no setters of its own.
 */
package org.garvora.bigquery;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DatabaseTable;

public interface BigqueryTable extends KosStatefulResourceGenerator, DatabaseTable {
}
