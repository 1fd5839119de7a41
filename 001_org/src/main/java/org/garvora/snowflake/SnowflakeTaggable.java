/*
 * Marker type for Snowflake objects that tag values point to through tagsObject.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface SnowflakeTaggable extends KosStatefulResourceGenerator {
}
