/*
 * A ThoughtSpot tag, made by ThoughtspotKosTerms' generator; it adds no setters of its own.
 */
package org.garvora.thoughtspot;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface ThoughtspotTag extends KosStatefulResourceGenerator, Resource {
}
