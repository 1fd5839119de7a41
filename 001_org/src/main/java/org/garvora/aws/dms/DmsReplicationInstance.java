/*
 * A DMS replication instance: the server that runs replication tasks.
 */
package org.garvora.aws.dms;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DmsReplicationInstance extends KosStatefulResourceGenerator, Resource {
}
