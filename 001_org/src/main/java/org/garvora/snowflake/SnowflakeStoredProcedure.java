/*
 * Stored procedure resource type that joins the stateful generator role with the database, query,
 * tabular and data resource interfaces it extends.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseStoredProcedure;
import org.garvora.kos.Resource;
import org.garvora.kos.TabularQueryResource;

public interface SnowflakeStoredProcedure extends KosStatefulResourceGenerator, DatabaseObject, DatabaseStoredProcedure, Resource, TabularQueryResource, DataResource {
}
