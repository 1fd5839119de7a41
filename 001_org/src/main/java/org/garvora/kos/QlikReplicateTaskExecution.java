package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

/** Wrapper for KOS Resource Class QlikReplicateTaskExecution */
public interface QlikReplicateTaskExecution extends KosStatefulResourceGenerator {}
