/*
 * The FabricEnvironment type, a Fabric environment that Spark items run in; it adds no setters of
 * its own.
 */
package org.garvora.microsoft.fabric;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface FabricEnvironment extends KosStatefulResourceGenerator, FabricResource, Resource {
}
