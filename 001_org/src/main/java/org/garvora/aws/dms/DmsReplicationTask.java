/*
 * A DMS replication task: it migrates the tables its table mappings select from a source endpoint to a target endpoint, on a replication instance.
 */
package org.garvora.aws.dms;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DmsReplicationTask extends KosStatefulResourceGenerator, Resource {
}
