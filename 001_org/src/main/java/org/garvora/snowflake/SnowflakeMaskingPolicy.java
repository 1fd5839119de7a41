/*
 * Marks a masking policy as a Snowflake policy that adds no properties of its own.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeMaskingPolicy extends KosStatefulResourceGenerator, SnowflakePolicy, Resource {
}
