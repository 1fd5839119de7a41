/*
 * Turns a registered Avro schema and the schemas it references into RDF statements in a Jena
 * model, and attaches the result to an ObjectSchema. populate parses the referenced schemas before
 * the root with one Avro parser, so named types are already known when the root mentions them. It
 * then walks the root through resolveType, which dispatches to one builder per Avro type and
 * recurses through fields, items, values and union members. Records, enums and fixed types are
 * memoised by full name in namedTypeComponents and become type components. Arrays, maps, unions
 * and primitives get a new blank resource at each occurrence. The memo lives as long as the
 * instance, so every named type built by earlier populate calls is added again as a component.
 */
package org.garvora.collectors.kafka.schema;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.avro.Schema;
import org.apache.avro.util.internal.Accessor;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.RegisteredSchema;
import org.garvora.object_schema.ObjectSchema;

public class AvroSchemaFieldParser {

    /**
     * The target of every statement this parser writes.
     */
    private final Model model;

    /**
     * Given "namespace.Record.field", returns the resource for that field, so the caller decides
     * field identity.
     */
    private final Function<String, Resource> fieldCataloger;

    /**
     * Keyed by Avro full name, for example "com.acme.Order".
     */
    private final Map<String, Resource> namedTypeComponents = new HashMap<>();

    public AvroSchemaFieldParser(Model model, Function<String, Resource> fieldCataloger) {
        this.model = model;
        this.fieldCataloger = fieldCataloger;
    }

    public void populate(ObjectSchema objectSchema, RegisteredSchema registeredSchema) {
        // Named types that may be referenced from the schema are present in its nested references, so the
        // flattened list is parsed in order with one parser; the last parsed schema is the referencing root.
        Schema.Parser schemaParser = new Schema.Parser();
        // One shared parser throws if the same named type is defined twice, which is why
        // duplicates are removed first. Parse order matters, because a schema can only use names
        // parsed before it. An empty list throws NoSuchElementException.
        Schema avroSchema = distinctBySubjectAndVersion(registeredSchema.getWithReferences()).stream()
                .map(schemaVersion -> schemaParser.parse(schemaVersion.getRawSchema()))
                .reduce((referenced, referencing) -> referencing)
                .orElseThrow();
        // The root must be resolved first, because resolving is what fills namedTypeComponents for
        // the next line.
        objectSchema.hasRootType(resolveType(avroSchema));
        namedTypeComponents.values().forEach(objectSchema::hasTypeComponent);
    }

    /**
     * The key is "subject:version", for example "orders-value:3". The first occurrence wins, the
     * LinkedHashMap keeps first-seen order, and List.copyOf returns an unmodifiable list.
     */
    private static List<RegisteredSchema> distinctBySubjectAndVersion(List<RegisteredSchema> schemas) {
        return List.copyOf(schemas.stream()
                .collect(Collectors.toMap(
                        schema -> "%s:%d".formatted(schema.getSubject(), schema.getVersion()),
                        Function.<RegisteredSchema>identity(),
                        (firstOccurrence, laterOccurrence) -> firstOccurrence,
                        LinkedHashMap::new
                ))
                .values()
        );
    }

    private Resource resolveType(Schema schema) {
        // Maps Avro types onto a few field classes: STRING and BYTES both become string types, and
        // all four numeric types become numeric types.
        Resource ret = switch (schema.getType()) {
            case RECORD -> buildRecordType(schema);
            case ENUM -> buildEnumType(schema);
            case FIXED -> buildFixedType(schema);
            case ARRAY -> buildArrayType(schema);
            case MAP -> buildMapType(schema);
            case UNION -> buildUnionType(schema);
            case STRING, BYTES -> buildPrimitiveType(schema, ObjectSchemaKosTerms.FieldStringType);
            case INT, LONG, FLOAT, DOUBLE -> buildPrimitiveType(schema, ObjectSchemaKosTerms.FieldNumericType);
            case BOOLEAN -> buildPrimitiveType(schema, ObjectSchemaKosTerms.FieldBooleanType);
            case NULL -> buildPrimitiveType(schema, ObjectSchemaKosTerms.FieldPrimitiveType);
        };
        return ret;
    }

    private Resource buildRecordType(Schema schema) {
        // The record is put into the memo before its fields are built. A record whose field refers
        // back to the same record therefore resolves to this resource instead of recursing without
        // end.
        Resource ret = namedTypeComponents.get(schema.getFullName());
        if (ret == null) {
            Resource recordResource = model.createResource();
            model.add(recordResource, RDF.type, ObjectSchemaKosTerms.FieldComplexType);
            model.add(recordResource, ObjectSchemaKosTerms.name, schema.getName());
            if (schema.getNamespace() != null) {
                model.add(recordResource, ObjectSchemaKosTerms.namespace, schema.getNamespace());
            }
            namedTypeComponents.put(schema.getFullName(), recordResource);
            List<Schema.Field> fields = schema.getFields();
            // ordinal is the zero-based declaration index; the first field gets 0.
            IntStream.range(0, fields.size()).forEach(ordinal -> model.add(
                    recordResource, ObjectSchemaKosTerms.containsField, buildField(schema, fields.get(ordinal), ordinal)
            ));
            ret = recordResource;
        }
        return ret;
    }

    private Resource buildField(Schema schema, Schema.Field field, int ordinalPosition) {
        // Example: field "id" of record "com.acme.Order" is catalogued as "com.acme.Order.id".
        Resource ret = fieldCataloger.apply("%s.%s".formatted(schema.getFullName(), field.name()));
        model.add(ret, ObjectSchemaKosTerms.name, field.name());
        model.add(ret, ObjectSchemaKosTerms.ordinalPosition, ResourceFactory.createTypedLiteral(ordinalPosition));
        if (field.doc() != null) {
            model.add(ret, KosTerms.description, field.doc());
        }
        // A union of null and one other type is collapsed here, so the field points at the other
        // type and is marked not required.
        NullableType nullableType = unwrapNullable(field.schema());
        model.add(ret, ObjectSchemaKosTerms.hasType, resolveType(nullableType.type()));
        model.add(ret, ObjectSchemaKosTerms.fieldRequired, ResourceFactory.createTypedLiteral(!nullableType.nullable()));
        // An explicit null default, as typically given for optional fields, is not recorded. Other
        // defaults are stored as JSON text, so the string abc is stored as "abc" with quotes, and
        // the number 5 as 5.
        JsonNode defaultValue = Accessor.defaultValue(field);
        if (defaultValue != null && !defaultValue.isNull()) {
            model.add(ret, ObjectSchemaKosTerms.defaultValue, defaultValue.toString());
        }
        return ret;
    }

    private record NullableType(Schema type, boolean nullable) {
    }

    /**
     * <p>A Avro field unions its type with null when it is optional. Here the unioning with
     * null is represented compactly as nullability rather than as a union type with exactly two members, one of them null.
     */
    private NullableType unwrapNullable(Schema schema) {
        // Nullable only when the schema is a union with at least one NULL member; any non-union is
        // non-nullable.
        boolean nullable = schema.getType() == Schema.Type.UNION
                && schema.getTypes().stream().anyMatch(memberType -> memberType.getType() == Schema.Type.NULL);
        NullableType ret;
        // Example: ["null","string"] gives (string, true). ["null","int","string"] stays a union
        // with nullable true, so the null member also appears among the union's types.
        if (nullable && schema.getTypes().size() == 2) {
            Schema nonNull = schema.getTypes().stream()
                    .filter(memberType -> memberType.getType() != Schema.Type.NULL)
                    .findFirst()
                    .orElseThrow();
            ret = new NullableType(nonNull, true);
        } else {
            ret = new NullableType(schema, nullable);
        }
        return ret;
    }

    /**
     * Unlike records, enums record no namespace. The memo is filled after the symbols are added,
     * since symbols cannot refer back to the enum.
     */
    private Resource buildEnumType(Schema schema) {
        Resource ret = namedTypeComponents.get(schema.getFullName());
        if (ret == null) {
            Resource enumResource = model.createResource();
            model.add(enumResource, RDF.type, ObjectSchemaKosTerms.FieldEnumType);
            model.add(enumResource, ObjectSchemaKosTerms.name, schema.getName());
            schema.getEnumSymbols().forEach(symbol -> model.add(enumResource, ObjectSchemaKosTerms.fieldEnumTypeValue, symbol));
            namedTypeComponents.put(schema.getFullName(), enumResource);
            ret = enumResource;
        }
        return ret;
    }

    private Resource buildFixedType(Schema schema) {
        Resource ret = namedTypeComponents.get(schema.getFullName());
        if (ret == null) {
            ret = model.createResource();
            model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldFixedType);
            model.add(ret, ObjectSchemaKosTerms.name, schema.getName());
            // Stored as a typed integer literal, the byte length declared by the fixed type.
            model.add(ret, ObjectSchemaKosTerms.sizeInBytes, ResourceFactory.createTypedLiteral(schema.getFixedSize()));
            namedTypeComponents.put(schema.getFullName(), ret);
        }
        return ret;
    }

    /**
     * A new resource per occurrence; the item type is resolved recursively and may be a memoised
     * named type.
     */
    private Resource buildArrayType(Schema schema) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldArrayType);
        model.add(ret, ObjectSchemaKosTerms.hasItemType, resolveType(schema.getElementType()));
        return ret;
    }

    private Resource buildMapType(Schema schema) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldMapType);
        model.add(ret, ObjectSchemaKosTerms.hasValueType, resolveType(schema.getValueType()));
        return ret;
    }

    private Resource buildUnionType(Schema schema) {
        Resource unionResource = model.createResource();
        model.add(unionResource, RDF.type, ObjectSchemaKosTerms.FieldUnionType);
        // Every union is tagged UNION_ONE_TYPE, whatever its members.
        model.add(unionResource, ObjectSchemaKosTerms.hasUnionType, ObjectSchemaKosTerms.UNION_ONE_TYPE);
        // a null member of the union is kept as a member type here, even though the field typed by this union is
        // also marked as not required
        schema.getTypes().forEach(memberType -> model.add(
                unionResource, ObjectSchemaKosTerms.containsType, resolveType(memberType)
        ));
        return unionResource;
    }

    /**
     * A new resource per occurrence. A logical type is stored by name, for example an int with
     * logicalType "date" is recorded as a numeric type with logical type "date".
     */
    private Resource buildPrimitiveType(Schema schema, Resource subClass) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, subClass);
        if (schema.getLogicalType() != null) {
            model.add(ret, ObjectSchemaKosTerms.logicalType, schema.getLogicalType().getName());
        }
        return ret;
    }
}
