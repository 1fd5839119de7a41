/*
 * The ApiResource type, something the CDI REST API serves: a marker type of the Informatica Cloud
 * Data Integration model; it adds no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface ApiResource extends KosStatefulResourceGenerator {
}
