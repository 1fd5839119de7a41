/*
 * Marks a person as an agent generator, adding no setters of its own.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Person extends KosStatefulResourceGenerator,Agent {

}
