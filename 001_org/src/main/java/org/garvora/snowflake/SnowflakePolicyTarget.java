/*
 * Combines the stateful generator, SnowflakeTag and kos Resource contracts into one type.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakePolicyTarget
    extends KosStatefulResourceGenerator, SnowflakeTag, Resource {}
