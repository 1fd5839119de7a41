/*
 * A schema registered for structured data (Avro, JSON Schema, Protobuf, ...). The Kafka schema
 * parsers set its root type and every named type component they resolved.
 */
package org.garvora.object_schema;

import org.garvora.ObjectSchemaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface ObjectSchema extends KosStatefulResourceGenerator, Resource {

    default ObjectSchema hasRootType(org.apache.jena.rdf.model.Resource reference) {
        return (ObjectSchema) setReference(ObjectSchemaKosTerms.hasRootType, reference);
    }

    default ObjectSchema hasTypeComponent(org.apache.jena.rdf.model.Resource reference) {
        return (ObjectSchema) setReference(ObjectSchemaKosTerms.hasTypeComponent, reference);
    }
}
