/*
 * Picks the parser for a registered schema's type and runs it against the shared model and
 * cataloger. A new parser is built on every call, so no parser state carries from one schema to
 * the next. The Avro parser receives the whole RegisteredSchema, while the JSON and Protobuf
 * parsers receive only the raw schema text.
 */
package org.garvora.collectors.kafka.schema;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.function.Function;

import org.apache.avro.AvroRuntimeException;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.RegisteredSchema;
import org.garvora.events.EventReporter;
import org.garvora.object_schema.ObjectSchema;

/**
 * Dispatches field-level object-schema parsing to the format-specific parser matching the schema
 * type of a {@link RegisteredSchema}. Parse errors are reported as warnings rather than failing
 * collection, and the schema is still cataloged without field detail.
 */
public class SchemaFieldPopulator {
    private final Model model;
    private final Function<String, Resource> fieldCataloger;
    private final EventReporter eventReporter;

    public SchemaFieldPopulator(Model model, Function<String, Resource> fieldCataloger, EventReporter eventReporter) {
        this.model = model;
        this.fieldCataloger = fieldCataloger;
        this.eventReporter = eventReporter;
    }

    public void populate(ObjectSchema objectSchema, RegisteredSchema registeredSchema) {
        try {
            // An arrow-form switch statement over the schema type, so a type with no case does
            // nothing.
            switch (registeredSchema.getSchemaType()) {
                case AVRO -> new AvroSchemaFieldParser(model, fieldCataloger).populate(objectSchema, registeredSchema);
                case JSON -> new JsonSchemaFieldParser(model, fieldCataloger).populate(objectSchema, registeredSchema.getRawSchema());
                case PROTOBUF -> new ProtobufSchemaFieldParser(model,fieldCataloger).populate(objectSchema, registeredSchema.getRawSchema());
            }
        } catch (AvroRuntimeException | JsonProcessingException e) {
            // The warning names the registry id and schema type so the affected schema can be
            // found.
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
                    "Unable to parse field-level metadata for schema with registry identifier %d (%s); the schema will still be cataloged without field detail"
                            .formatted(registeredSchema.getId(), registeredSchema.getSchemaType()),
                    null, e);
        }
    }
}
