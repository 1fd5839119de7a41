/*
 * Marker type that combines the stateful generator with Resource and adds no builder methods.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface HiddenResource extends KosStatefulResourceGenerator,
                                        Resource
{
}
