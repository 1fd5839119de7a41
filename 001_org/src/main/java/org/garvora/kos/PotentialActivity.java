/*
 * A generator type with no setters beyond those of the generator base.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface PotentialActivity extends KosStatefulResourceGenerator {

}
