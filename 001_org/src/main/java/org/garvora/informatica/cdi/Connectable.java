/*
 * The Connectable type, an asset that reads or writes through connections: a marker type of the
 * Informatica Cloud Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Connectable extends KosStatefulResourceGenerator {
}
