/*
 * The Avro parser's rules: a union of null and one type becomes that type on a field that is not
 * required, a record that refers to itself resolves to itself, and a default is kept as JSON text.
 */
package org.garvora.collectors.kafka.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.RegisteredSchema;
import org.garvora.object_schema.ObjectSchemaImpl;
import org.junit.jupiter.api.Test;

/**
 * Parses an Avro record Node into an ObjectSchemaImpl with AvroSchemaFieldParser, emits it to the
 * model, and checks the fields by their coined resources. The self-reference in next must resolve
 * to the root Node type, and a nullable union must make next not required. A string default must
 * be kept as JSON text, with its quotes.
 */
class AvroSchemaFieldParserTest {

    @Test
    void collapsesNullableUnionsResolvesRecursionAndKeepsDefaults() throws Exception {
        Model model = ModelFactory.createDefaultModel();
        var mapper = new ObjectMapper();
        // The RegisteredSchema is built from a Jackson tree holding subject, version and schema
        // text, with no registry call. The schema gives label a default of "x" and types next as a
        // union of null and Node.
        var registered = mapper.treeToValue(mapper.createObjectNode().put("subject", "nodes-value").put("version", 1).put("schema", """
                {"type": "record", "name": "Node", "fields": [{"name": "label", "type": "string", "default": "x"},
                 {"name": "next", "type": ["null", "Node"]}]}"""), RegisteredSchema.class);
        var schema = new ObjectSchemaImpl(model, "urn:schema");
        // Field resources are coined from a key of record name and field name, so Node.next
        // becomes urn:field:Node.next. emit() must run before the assertions read the model.
        new AvroSchemaFieldParser(model, key -> model.createResource("urn:field:" + key)).populate(schema, registered);
        schema.emit();

        Resource node = model.getResource("urn:schema").getPropertyResourceValue(ObjectSchemaKosTerms.hasRootType);
        Resource next = model.getResource("urn:field:Node.next");
        // next's type is the root type itself, which shows the recursive reference resolved to the
        // same Node resource.
        assertEquals(node, next.getPropertyResourceValue(ObjectSchemaKosTerms.hasType));
        assertEquals(false, next.getProperty(ObjectSchemaKosTerms.fieldRequired).getBoolean());
        Resource label = model.getResource("urn:field:Node.label");
        assertEquals(true, label.getProperty(ObjectSchemaKosTerms.fieldRequired).getBoolean());
        // The default is stored as JSON text, so the string x appears as "\"x\"" with its quotes.
        assertEquals("\"x\"", label.getProperty(ObjectSchemaKosTerms.defaultValue).getString());
    }
}
