/*
 * The Asset type, a design-time object of a CDI project or folder: a marker type of the
 * Informatica Cloud Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Asset extends KosStatefulResourceGenerator {
}
