/*
 * The SnowflakeDatabaseTable type, a Snowflake table as a kos database table; it adds no setters
 * of its own.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.Resource;

public interface SnowflakeDatabaseTable extends KosStatefulResourceGenerator, DatabaseTable, Resource {
}
