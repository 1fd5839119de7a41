/*
 * The Component type, a reusable component of mappings (saved queries, shared sequences,
 * user-defined functions): a marker type of the Informatica Cloud Data Integration model; it adds
 * no setters of its own.
 */
package org.garvora.informatica.cdi;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Component extends KosStatefulResourceGenerator {
}
