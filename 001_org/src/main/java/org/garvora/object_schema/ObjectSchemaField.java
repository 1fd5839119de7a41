/*
 * A field of an ObjectSchema; it adds no setters of its own.
 */
package org.garvora.object_schema;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface ObjectSchemaField extends KosStatefulResourceGenerator, Resource {
}
