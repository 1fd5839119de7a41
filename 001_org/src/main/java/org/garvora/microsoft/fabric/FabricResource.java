/*
 * The FabricResource type, an item of a Microsoft Fabric workspace; it adds no setters of its own.
 */
package org.garvora.microsoft.fabric;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface FabricResource extends KosStatefulResourceGenerator {
}
