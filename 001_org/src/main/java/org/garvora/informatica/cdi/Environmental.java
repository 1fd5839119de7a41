/*
 * The Environmental type, something that runs in a runtime environment: a marker type of the
 * Informatica Cloud Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Environmental extends KosStatefulResourceGenerator {
}
