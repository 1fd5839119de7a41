/*
 * Generator type for images that declares no properties of its own.
 */
package org.garvora.kos;

import org.garvora.generator.KosStatefulResourceGenerator;

public interface Image extends KosStatefulResourceGenerator
{
}
