/*
 * The Database type of the kos vocabulary; it adds no setters of its own.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Database extends KosStatefulResourceGenerator, Resource {
}
