/*
 * Has no members of its own and combines the Snowflake function, KOS resource and DatabaseObject
 * builder methods on one generator type.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.DataResource;
import org.garvora.kos.DatabaseFunction;
import org.garvora.kos.Resource;
import org.garvora.kos.TabularQueryResource;

public interface SnowflakeDataMetricFunction
  extends KosStatefulResourceGenerator, SnowflakeFunction, Resource, TabularQueryResource, DataResource, DatabaseFunction, DatabaseObject {}
