package org.garvora.sqlserver;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Agent;

/**
 * Instances of this class represent an active software component (application or program) that
 * autonomously performs functions, and usually interacts with other components to complete that
 * function.
 */
public interface SqlServerOperator extends KosStatefulResourceGenerator, Agent {
}
