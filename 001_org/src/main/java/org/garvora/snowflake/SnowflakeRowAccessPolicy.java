/*
 * Combines the stateful generator, SnowflakePolicy and kos Resource contracts for row access
 * policies.
 */
package org.garvora.snowflake;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SnowflakeRowAccessPolicy
    extends KosStatefulResourceGenerator, SnowflakePolicy, Resource {}
