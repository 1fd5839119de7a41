/*
 * Turns JSON Schema text into a graph of type and field resources in the Jena model, then links
 * the root type and every `$ref` that was reached to the given ObjectSchema. `populate` parses the
 * text into the shared `root` node and walks it recursively through `resolveType`. That method
 * first tries to collapse a nullable `oneOf`/`anyOf` union and otherwise dispatches on `$ref`,
 * `enum`, object, array or primitive type. A JSON Pointer string travels with every node and must
 * stay in step with it, because fields are cataloged under that pointer. `root` and
 * `resolvedReferences` are filled during `populate` and never cleared, and SchemaFieldPopulator
 * builds a fresh parser for each schema.
 */
package org.garvora.collectors.kafka.schema;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.object_schema.ObjectSchema;

/**
 * Writes field-level object-schema metadata for Json Schema Confluent Schema Registry entries
 * directly into the collector's {@link Model}. Properties map to fields, nested objects,
 * embedded array items, and enums map to field enum types; $refs into the same document
 * are resolved in {@link #resolveRef}, and any that cannot be followed are recorded as references.
 */
public class JsonSchemaFieldParser {
    /**
     * Shared by all instances and only used for `readTree` and `createObjectNode`.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private final Model model;
    private final Function<String, Resource> fieldCataloger;
    /**
     * Keyed by the raw `$ref` text, so every use of the same reference gets one shared resource.
     * Every entry, including unresolved placeholders, is later attached to the schema as a type
     * component.
     */
    private final Map<String, Resource> resolvedReferences = new HashMap<>();
    /**
     * Set by `populate` and read by `resolveRef` through `root.at`, so `$ref` resolution only
     * works while a `populate` call is in progress.
     */
    private JsonNode root;

    public JsonSchemaFieldParser(Model model, Function<String, Resource> fieldCataloger) {
        this.model = model;
        this.fieldCataloger = fieldCataloger;
    }

    public void populate(ObjectSchema objectSchema, String rawSchema) throws JsonProcessingException {
        root = OBJECT_MAPPER.readTree(rawSchema);
        // The empty JSON Pointer names the whole document, so child pointers come out as
        // "/properties/id". One visited set is shared by the entire traversal.
        objectSchema.hasRootType(resolveType(root, "", new HashSet<>()));
        // Runs after the full walk, so it sees every reference reached from any depth.
        resolvedReferences.values().forEach(objectSchema::hasTypeComponent);
    }

    private Resource resolveType(JsonNode node, String pointer, Set<String> visitedRefs) {
        // A collapsed nullable union wins, and only when none applies is the node's own type
        // inspected.
        return resolveNullableUnion(node, pointer, visitedRefs).orElseGet(() -> resolveConcreteType(node, pointer, visitedRefs));
    }

    private Optional<Resource> resolveNullableUnion(JsonNode node, String pointer, Set<String> visitedRefs) {
        Optional<Resource> ret = Optional.empty();

        // `$ref` and `enum` take priority, so a union beside either keyword is ignored here and
        // handled by `resolveConcreteType`.
        if (!node.has("$ref") && !node.has("enum")) {
            // `oneOf` is tried before `anyOf`, and the first keyword that yields a single non-null
            // branch decides the result.
            ret = Stream.of("oneOf", "anyOf")
                    .map(keyword -> resolveSingleNonNullBranch(node, keyword, pointer, visitedRefs))
                    .flatMap(Optional::stream)
                    .findFirst();
        }

        return ret;
    }

    private Optional<Resource> resolveSingleNonNullBranch(JsonNode node, String keyword, String pointer, Set<String> visitedRefs) {
        Optional<Resource> ret = Optional.empty();
        JsonNode branches = node.get(keyword);

        if (branches != null && branches.isArray()) {
            // `typeOf` returns null for a branch without a type keyword, such as `{"$ref": ...}`,
            // so such a branch counts as non-null. For `oneOf
            // [{"type":"null"},{"$ref":"#/definitions/A"}]`, only index 1 survives.
            List<Integer> nonNullBranchIndexes = IntStream.range(0, branches.size())
                    .filter(branchIndex -> !"null".equals(typeOf(branches.get(branchIndex))))
                    .boxed()
                    .toList();

            // Needs exactly one non-null branch out of two or more. A single-branch union, or one
            // with several real alternatives, falls through to `resolveConcreteType`, which
            // usually finds no type and yields a FieldPrimitiveType.
            if (nonNullBranchIndexes.size() == 1 && branches.size() > 1) {
                int index = nonNullBranchIndexes.get(0);
                ret = Optional.of(resolveType(branches.get(index), "%s/%s/%d".formatted(pointer, keyword, index), visitedRefs));
            }
        }

        return ret;
    }

    private Resource resolveConcreteType(JsonNode node, String pointer, Set<String> visitedRefs) {
        Resource ret;
        // May be null, so each comparison below puts the literal first.
        String type = typeOf(node);

        if (node.has("$ref")) {
            ret = resolveRef(node.get("$ref").asText(), visitedRefs);
        } else if (node.has("enum")) {
            ret = buildEnumType(node);
        } else if ("object".equals(type) || node.has("properties")) {
            ret = buildObjectType(node, pointer, visitedRefs);
        } else if ("array".equals(type)) {
            ret = buildArrayType(node, pointer, visitedRefs);
        } else if ("string".equals(type)) {
            ret = buildPrimitiveType(node, ObjectSchemaKosTerms.FieldStringType);
        } else if ("integer".equals(type) || "number".equals(type)) {
            ret = buildPrimitiveType(node, ObjectSchemaKosTerms.FieldNumericType);
        } else if ("boolean".equals(type)) {
            ret = buildPrimitiveType(node, ObjectSchemaKosTerms.FieldBooleanType);
        } else {
            // Covers a missing type, "null", type arrays that `typeOf` could not reduce, and
            // unrecognized type names.
            ret = buildPrimitiveType(node, ObjectSchemaKosTerms.FieldPrimitiveType);
        }

        return ret;
    }

    /**
     * Reduces the `type` keyword to one name. `"string"` stays as it is. `["string","null"]`
     * becomes "string". `["string","integer"]`, a non-text value or a missing keyword all give
     * null.
     */
    private String typeOf(JsonNode node) {
        JsonNode typeNode = node.get("type");
        String ret = null;

        if (typeNode != null && typeNode.isTextual()) {
            ret = typeNode.asText();
        } else if (typeNode != null && typeNode.isArray()) {
            List<String> nonNullTypes = StreamSupport.stream(typeNode.spliterator(), false)
                    .filter(JsonNode::isTextual)
                    .map(JsonNode::asText)
                    .filter(typeName -> !"null".equals(typeName))
                    .toList();

            ret = nonNullTypes.size() == 1 ? nonNullTypes.get(0) : null;
        }

        return ret;
    }

    private Resource resolveRef(String ref, Set<String> visitedRefs) {
        // A cache hit returns the already-built resource, whether that is a real type or a
        // placeholder.
        Resource ret = resolvedReferences.get(ref);

        if (ret == null) {
            // Only document-local references are followed. A reference met again while its own
            // resolution is still running is not yet cached, so it gets a placeholder here. The
            // outer call then overwrites that cache entry with its real result.
            if (ref.startsWith("#/") && !visitedRefs.contains(ref)) {
                visitedRefs.add(ref);
                // Drops the leading '#'. For example, "#/definitions/Address" becomes
                // "/definitions/Address". Fields under the target are therefore cataloged under
                // the definition's path, not the path of the site that referenced it.
                String pointer = ref.substring(1);
                JsonNode target = root.at(pointer);
                // Jackson's `at` returns a MissingNode rather than null for a path that does not
                // exist.
                ret = target.isMissingNode() ? buildUnresolvedReference(ref) : resolveType(target, pointer, visitedRefs);
            } else {
                ret = buildUnresolvedReference(ref);
            }

            // Both resolved types and placeholders are cached, so each reference text is processed
            // once.
            resolvedReferences.put(ref, ret);
        }

        return ret;
    }

    private Resource buildUnresolvedReference(String ref) {
        // A blank node that keeps the raw reference text, so reference-identified structures can
        // still be matched later by that string.
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.ObjectSchemaFieldType);
        model.add(ret, RDF.type, ObjectSchemaKosTerms.ReferenceIdentifiedSchemaStructure);
        model.add(ret, ObjectSchemaKosTerms.stringReference, ref);

        return ret;
    }

    private Resource buildObjectType(JsonNode node, String pointer, Set<String> visitedRefs) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldComplexType);

        if (node.has("title")) {
            model.add(ret, ObjectSchemaKosTerms.name, node.get("title").asText());
        }

        Set<String> requiredFields = new HashSet<>();
        JsonNode required = node.get("required");

        // Names in `required` with no matching property have no effect, and a non-array `required`
        // is ignored.
        if (required != null && required.isArray()) {
            required.forEach(fieldName -> requiredFields.add(fieldName.asText()));
        }

        JsonNode properties = node.get("properties");

        if (properties != null) {
            // Adapts Jackson's field iterator to an Iterable. Ordinals therefore follow the order
            // Jackson returns properties in, which is their order in the source text.
            Iterable<Map.Entry<String, JsonNode>> propertyEntries = properties::fields;
            List<Map.Entry<String, JsonNode>> fields = StreamSupport.stream(propertyEntries.spliterator(), false).toList();

            IntStream.range(0, fields.size()).forEach(ordinal -> {
                Map.Entry<String, JsonNode> field = fields.get(ordinal);
                boolean fieldRequired = requiredFields.contains(field.getKey());
                // Property names are escaped before being joined, so a key "a/b" yields
                // "/properties/a~1b" instead of adding a false path segment.
                String fieldPointer = "%s/properties/%s".formatted(pointer, escapeJsonPointerToken(field.getKey()));
                model.add(ret, ObjectSchemaKosTerms.containsField, buildField(field.getKey(), field.getValue(), fieldPointer, ordinal, fieldRequired, visitedRefs));
            });
        }

        return ret;
    }

    private static String escapeJsonPointerToken(String token) {
        // "~" must be replaced first. Otherwise the "~1" produced for a slash would be turned into
        // "~01".
        return token.replace("~", "~0").replace("/", "~1");
    }

    private Resource buildField(String name, JsonNode fieldNode, String pointer, int ordinal, boolean required, Set<String> visitedRefs) {
        // The cataloger supplies the field resource for the pointer, for example
        // "/properties/address/properties/city".
        Resource ret = fieldCataloger.apply(pointer);
        model.add(ret, ObjectSchemaKosTerms.name, name);
        model.add(ret, ObjectSchemaKosTerms.ordinalPosition, ResourceFactory.createTypedLiteral(ordinal));
        model.add(ret, ObjectSchemaKosTerms.fieldRequired, ResourceFactory.createTypedLiteral(required));

        if (fieldNode.has("description")) {
            model.add(ret, KosTerms.description, fieldNode.get("description").asText());
        }

        if (fieldNode.has("default")) {
            // `toString` emits JSON text, so a string default `"x"` is stored with its quotes and
            // an object default as its full JSON.
            model.add(ret, ObjectSchemaKosTerms.defaultValue, fieldNode.get("default").toString());
        }

        // Resolved with the field's own pointer, so nested object properties and array items
        // extend this path.
        model.add(ret, ObjectSchemaKosTerms.hasType, resolveType(fieldNode, pointer, visitedRefs));

        return ret;
    }

    private Resource buildArrayType(JsonNode node, String pointer, Set<String> visitedRefs) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldArrayType);
        JsonNode items = node.get("items");
        // When `items` is missing, an empty node yields an untyped primitive with no format. An
        // array-valued `items` has no type keywords and also resolves to a FieldPrimitiveType.
        Resource itemType = items == null
                ? buildPrimitiveType(OBJECT_MAPPER.createObjectNode(), ObjectSchemaKosTerms.FieldPrimitiveType)
                : resolveType(items, "%s/items".formatted(pointer), visitedRefs);
        model.add(ret, ObjectSchemaKosTerms.hasItemType, itemType);

        return ret;
    }

    private Resource buildEnumType(JsonNode node) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldEnumType);
        // Text values are stored without quotes, and other values as JSON text. For example, 3
        // becomes "3" and null becomes "null".
        node.get("enum").forEach(value -> model.add(ret, ObjectSchemaKosTerms.fieldEnumTypeValue,
                value.isTextual() ? value.asText() : value.toString()));

        return ret;
    }

    private Resource buildPrimitiveType(JsonNode node, Resource primitiveTypeClass) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, primitiveTypeClass);

        // Any primitive keeps its `format` keyword, for example "date-time" on a string.
        if (node.has("format")) {
            model.add(ret, ObjectSchemaKosTerms.format, node.get("format").asText());
        }

        return ret;
    }
}
