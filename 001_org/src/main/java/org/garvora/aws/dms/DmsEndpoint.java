/*
 * A DMS endpoint: the connection to a source or target data store.
 */
package org.garvora.aws.dms;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface DmsEndpoint extends KosStatefulResourceGenerator, Resource {
}
