/*
 * The Protobuf parser's rules: the first top-level declaration is the root, a repeated field is an
 * array of its item type, a field may name any top-level message, enums keep their value names,
 * and fields of a nested message are not taken as the outer message's.
 */
package org.garvora.collectors.kafka.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.object_schema.ObjectSchemaImpl;
import org.junit.jupiter.api.Test;

class ProtobufSchemaFieldParserTest {

    @Test
    void readsTopLevelMessagesAndEnums() {
        Model model = ModelFactory.createDefaultModel();
        var schema = new ObjectSchemaImpl(model, "urn:schema");
        new ProtobufSchemaFieldParser(model, key -> model.createResource("urn:field:" + key)).populate(schema, """
                syntax = "proto3";
                message Order {
                  repeated Line lines = 1; // the order's lines
                  message Note {
                    string text = 1;
                  }
                  Status status = 2;
                }
                message Line {
                  string sku = 1;
                }
                enum Status {
                  OPEN = 0;
                  SHIPPED = 1;
                }
                """);
        schema.emit();

        Resource order = model.getResource("urn:schema").getPropertyResourceValue(ObjectSchemaKosTerms.hasRootType);
        assertEquals(Set.of("lines", "status"), order.listProperties(ObjectSchemaKosTerms.containsField)
                .mapWith(s -> s.getResource().getProperty(ObjectSchemaKosTerms.name).getString()).toSet());
        Resource linesType = model.getResource("urn:field:Order.lines").getPropertyResourceValue(ObjectSchemaKosTerms.hasType);
        assertEquals(ObjectSchemaKosTerms.FieldArrayType, linesType.getPropertyResourceValue(RDF.type));
        assertEquals("Line", linesType.getPropertyResourceValue(ObjectSchemaKosTerms.hasItemType).getProperty(ObjectSchemaKosTerms.name).getString());
        Resource status = model.getResource("urn:field:Order.status").getPropertyResourceValue(ObjectSchemaKosTerms.hasType);
        assertEquals(Set.of("OPEN", "SHIPPED"), status.listProperties(ObjectSchemaKosTerms.fieldEnumTypeValue).mapWith(s -> s.getString()).toSet());
    }
}
