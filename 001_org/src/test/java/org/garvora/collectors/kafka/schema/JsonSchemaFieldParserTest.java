/*
 * The JSON Schema parser's rules: a oneOf of null and a local $ref becomes the referenced
 * definition, whose fields are cataloged under the definition's pointer; a $ref outside the
 * document is kept as a reference; "required" marks fields.
 */
package org.garvora.collectors.kafka.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.object_schema.ObjectSchemaImpl;
import org.junit.jupiter.api.Test;

/**
 * Gives JsonSchemaFieldParser a schema with a required address field and an optional customer
 * field. address is a oneOf of null and a local $ref, and customer is a $ref to an outside file.
 * Field resources are coined from JSON Pointers, so each assertion can find a field by its path.
 * The test checks that address takes the definition's fields under the definition's own path, and
 * that customer's type keeps the outside reference as a string.
 */
class JsonSchemaFieldParserTest {

    @Test
    void followsLocalReferencesAndKeepsOthers() throws Exception {
        Model model = ModelFactory.createDefaultModel();
        // The parser passes the field's JSON Pointer to the coining function. For example, the
        // address property becomes urn:field:/properties/address.
        new JsonSchemaFieldParser(model, pointer -> model.createResource("urn:field:" + pointer)).populate(new ObjectSchemaImpl(model, "urn:schema"), """
                {"type": "object", "required": ["address"], "properties": {
                  "address": {"oneOf": [{"type": "null"}, {"$ref": "#/definitions/Address"}]},
                  "customer": {"$ref": "customer.json"}},
                 "definitions": {"Address": {"type": "object", "properties": {"city": {"type": "string"}}}}}""");

        Resource address = model.getResource("urn:field:/properties/address");
        assertEquals(true, address.getProperty(ObjectSchemaKosTerms.fieldRequired).getBoolean());
        Resource addressType = address.getPropertyResourceValue(ObjectSchemaKosTerms.hasType);
        // The city field sits under /definitions/Address/properties/city, the definition's
        // pointer, not under the address property's path.
        assertEquals(model.getResource("urn:field:/definitions/Address/properties/city"),
                addressType.getPropertyResourceValue(ObjectSchemaKosTerms.containsField));
        Resource customerType = model.getResource("urn:field:/properties/customer").getPropertyResourceValue(ObjectSchemaKosTerms.hasType);
        // customer is missing from "required", so fieldRequired is false.
        assertEquals(false, model.getResource("urn:field:/properties/customer").getProperty(ObjectSchemaKosTerms.fieldRequired).getBoolean());
        // An outside reference is not followed. Its target is kept as the literal "customer.json".
        assertTrue(customerType.hasProperty(ObjectSchemaKosTerms.stringReference, "customer.json"));
    }
}
