/*
 * The MarquezResource type of the kos-marquez vocabulary: the common supertype of the Marquez
 * job, job run and dataset; it adds no setters of its own.
 */
package org.garvora.marquez;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface MarquezResource extends KosStatefulResourceGenerator {
}
