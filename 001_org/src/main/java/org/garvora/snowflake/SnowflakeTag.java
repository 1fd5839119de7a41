/*
 * The SnowflakeTag type, a Snowflake tag that objects carry with a value; it adds no setters of
 * its own.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeTag extends KosStatefulResourceGenerator, Resource {
}
