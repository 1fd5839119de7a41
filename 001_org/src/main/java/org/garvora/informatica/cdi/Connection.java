/*
 * The Connection type, a CDI connection to a source or target system: a marker type of the
 * Informatica Cloud Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Connection extends KosStatefulResourceGenerator {
}
