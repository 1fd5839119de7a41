/*
 * The EndorsableResource type, an Azure or Fabric item that can carry an endorsement (promoted or
 * certified); it adds no setters of its own.
 */
package org.garvora.azure;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface EndorsableResource extends KosStatefulResourceGenerator {
}
