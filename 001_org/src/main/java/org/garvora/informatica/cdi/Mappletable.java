/*
 * The Mappletable type, an asset that can embed mapplets: a marker type of the Informatica Cloud
 * Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Mappletable extends KosStatefulResourceGenerator {
}
