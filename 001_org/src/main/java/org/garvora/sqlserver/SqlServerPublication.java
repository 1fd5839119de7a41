/*
 * The SqlServerPublication type, a replication publication; it adds no setters of its own, and
 * SqlServerPublicationImpl validates its properties.
 */
package org.garvora.sqlserver;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SqlServerPublication extends KosStatefulResourceGenerator, SqlServerResource, Resource {
}
