/*
 * Builds a type graph from Protobuf source text by pattern matching rather than a full grammar.
 * `populate` works in three passes: it scans top-level declarations with their direct member
 * statements, creates one resource per declaration, and then adds fields or enum values. Member
 * types resolve against a name map of those top-level resources. The first declaration becomes the
 * root type and all of them become type components. Fields are cataloged under "Message.field"
 * keys, and nothing but the model outlives a call.
 */
package org.garvora.collectors.kafka.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.object_schema.ObjectSchema;

/**
 * Writes field-level object-schema metadata for Protobuf Confluent Schema Registry entries
 * directly into the collector's {@link Model}. Messages map to complex field types, enums to field
 * enum types, and repeated fields are wrapped in field array types.
 * <p>
 * The Protobuf grammar is handled structurally rather than per line: comments are masked out,
 * top-level declarations are isolated by brace depth, and only the statements directly inside
 * each declaration are then matched as fields or enum values. A capture group in
 * {@link #FIELD_LINE} or {@link #ENUM_VALUE_LINE} therefore names members of a top-level
 * declaration and never field names inside a nested message or a neighboring declaration.
 */
public class ProtobufSchemaFieldParser {
    private static final Set<String> STRING_TYPES = Set.of("string", "bytes");
    private static final Set<String> NUMERIC_TYPES = Set.of("int32", "int64", "uint32", "uint64", "sint32", "sint64",
            "fixed32", "fixed64", "sfixed32", "sfixed64", "float", "double");
    /**
     * Applied with `matches()` to a trimmed line, so the whole line must read like "message Order
     * {". A message written on one line, or with its brace on the next line, is not recognized.
     */
    private static final Pattern MESSAGE_START = Pattern.compile("message\\s+(\\w+)\\s*\\{");
    private static final Pattern ENUM_START = Pattern.compile("enum\\s+(\\w+)\\s*\\{");
    /**
     * Group 1 is the optional label, group 2 the type (dots allowed, as in
     * google.protobuf.Timestamp) and group 3 the name. For example, "repeated string tags = 4
     * [packed=true];" gives repeated, string and tags. `map<...>` fields do not match.
     */
    private static final Pattern FIELD_LINE = Pattern.compile("(optional|required|repeated)?\\s*([\\w.]+)\\s+(\\w+)\\s*=\\s*\\d+\\s*(\\[[^]]*])?\\s*;");
    /**
     * Group 1 is the value name. Negative numbers and option brackets are accepted, while "option
     * allow_alias = true;" does not match because its right side is not a number.
     */
    private static final Pattern ENUM_VALUE_LINE = Pattern.compile("(\\w+)\\s*=\\s*-?\\d+\\s*(\\[[^]]*])?\\s*;");
    private final Model model;
    private final Function<String, Resource> fieldCataloger;

    public ProtobufSchemaFieldParser(Model model, Function<String, Resource> fieldCataloger) {
        this.model = model;
        this.fieldCataloger = fieldCataloger;
    }

    /**
     * Kind of protobuf declaration being cataloged, along with the pattern used to match its
     * start and its member statements and the KOS type assigned to each top-level one.
     */
    private enum DeclarationKind {
        MESSAGE(MESSAGE_START, FIELD_LINE, ObjectSchemaKosTerms.FieldComplexType),
        ENUM(ENUM_START, ENUM_VALUE_LINE, ObjectSchemaKosTerms.FieldEnumType);

        private final Pattern start;
        private final Pattern member;
        private final Resource typeClass;

        DeclarationKind(Pattern start, Pattern member, Resource typeClass) {
            this.start = start;
            this.member = member;
            this.typeClass = typeClass;
        }
    }

    /**
     * `memberLines` is a mutable list that the scan appends to while the declaration is open.
     */
    private record TopLevelDeclaration(DeclarationKind kind, String name, List<String> memberLines) {}

    public void populate(ObjectSchema objectSchema, String rawSchema) {
        List<TopLevelDeclaration> declarations = scanTopLevelDeclarations(rawSchema);
        // All top-level resources are created before any member, in declaration order, so index i
        // here lines up with index i of the declarations list.
        List<Resource> topLevelTypes = declarations.stream().map(this::buildTopLevelType).toList();
        // Keys are bare names, so only unqualified type references can hit this map. If two
        // declarations share a name, the later one wins the lookup, but both remain type
        // components.
        Map<String, Resource> topLevelTypesByName = IntStream.range(0, declarations.size())
                .boxed()
                .collect(Collectors.toMap(
                        index -> declarations.get(index).name(),
                        topLevelTypes::get,
                        (earlierType, laterType) -> laterType));
        // Members are registered only after every top-level type exists, so a field can reference a message declared anywhere in the file.
        IntStream.range(0, declarations.size()).forEach(index ->
                populateMembers(declarations.get(index), topLevelTypes.get(index), topLevelTypesByName));

        // A schema with no recognized declaration gets no root type.
        if (!topLevelTypes.isEmpty()) {
            objectSchema.hasRootType(topLevelTypes.get(0));
        }

        topLevelTypes.forEach(objectSchema::hasTypeComponent);
    }

    /**
     * Scans the comment-stripped schema text for top-level message and enum declarations, keeping
     * only the statements that appear directly inside each one. Anything nested deeper, such as a
     * message declared inside another, is tracked by brace depth and left out.
     */
    private static List<TopLevelDeclaration> scanTopLevelDeclarations(String rawSchema) {
        List<TopLevelDeclaration> ret = new ArrayList<>();
        TopLevelDeclaration current = null;
        int depth = 0;

        // Splitting on "\n" works because `stripComments` keeps every newline, and `trim` removes
        // a trailing "\r".
        for (String rawLine : stripComments(rawSchema).split("\n")) {
            String line = rawLine.trim();
            // Starts are looked for only at depth 0, so a nested "message Inner {" falls through
            // to the brace counting below.
            TopLevelDeclaration started = depth == 0 ? startedDeclaration(line) : null;

            if (started != null) {
                current = started;
                ret.add(current);
                depth++;
            } else if (depth == 1 && current != null && current.kind().member.matcher(line).matches()) {
                current.memberLines().add(line);
            } else {
                // Every other line only moves the depth. A nested message or oneof block raises it
                // to 2, so its fields are skipped until its closing brace brings the depth back to
                // 1.
                depth += braceDelta(line);

                // Closing the top-level block clears `current`, so later depth-1 lines in an
                // unrecorded block cannot attach to it.
                if (depth == 0) {
                    current = null;
                }
            }
        }

        return ret;
    }

    /**
     * The top-level message or enum declaration opened by {@code line}, or {@code null} if the line
     * opens none.
     */
    private static TopLevelDeclaration startedDeclaration(String line) {
        // The start patterns are anchored by `matches()` and begin with different keywords, so at
        // most one kind matches. The Matcher is kept alongside its kind so that `group(1)` can be
        // read after its successful match.
        return Arrays.stream(DeclarationKind.values())
                .map(kind -> Map.entry(kind, kind.start.matcher(line)))
                .filter(kindAndMatcher -> kindAndMatcher.getValue().matches())
                .findFirst()
                .map(kindAndMatcher -> new TopLevelDeclaration(
                        kindAndMatcher.getKey(), kindAndMatcher.getValue().group(1), new ArrayList<>()))
                .orElse(null);
    }

    private Resource buildTopLevelType(TopLevelDeclaration declaration) {
        Resource ret = model.createResource();
        model.add(ret, RDF.type, declaration.kind().typeClass);
        model.add(ret, ObjectSchemaKosTerms.name, declaration.name());

        return ret;
    }

    /**
     * Builds the fields or enum values gathered for {@code declaration}, attaching the members to
     * {@code topLevelType}.
     */
    private void populateMembers(TopLevelDeclaration declaration, Resource topLevelType, Map<String, Resource> topLevelTypesByName) {
        List<String> memberLines = declaration.memberLines();

        if (declaration.kind() == DeclarationKind.MESSAGE) {
            // Ordinals index only the collected member lines, so they run 0, 1, 2 in source order
            // and are not the Protobuf field numbers. For example, "int32 id = 7;" as the first
            // field gets ordinal 0.
            IntStream.range(0, memberLines.size()).forEach(ordinal -> {
                Matcher fieldLine = FIELD_LINE.matcher(memberLines.get(ordinal));

                // The line is matched again to get its groups. The scan only stored lines that
                // matched this pattern.
                if (fieldLine.matches()) {
                    model.add(topLevelType, ObjectSchemaKosTerms.containsField, buildField(declaration.name(), fieldLine, ordinal, topLevelTypesByName));
                }
            });
        } else {
            // Only the value names are kept, and their numbers are dropped.
            memberLines.stream().map(ENUM_VALUE_LINE::matcher).filter(Matcher::matches)
                    .forEach(enumValueLine -> model.add(topLevelType, ObjectSchemaKosTerms.fieldEnumTypeValue, enumValueLine.group(1)));
        }
    }

    /**
     * Number of opening braces minus number of closing braces in {@code line}.
     */
    private static int braceDelta(String line) {
        long opens = line.chars().filter(c -> c == '{').count();
        long closes = line.chars().filter(c -> c == '}').count();

        return (int) (opens - closes);
    }

    /**
     * Returns {@code schema} with line comments and block comments replaced by spaces (newlines
     * preserved). String literals are copied unchanged, so comment markers inside them are not
     * treated as comments.
     */
    private static String stripComments(String schema) {
        // Every input character produces exactly one output character, so the length and line
        // layout of the text stay the same.
        StringBuilder ret = new StringBuilder(schema.length());
        boolean inString = false;
        boolean inLineComment = false;
        boolean inBlockComment = false;
        int i = 0;

        while (i < schema.length()) {
            char c = schema.charAt(i);
            // '\0' stands in past the end, so the two-character checks simply fail on the last
            // character.
            char next = i + 1 < schema.length() ? schema.charAt(i + 1) : '\0';

            if (inLineComment) {
                // The newline that ends a line comment is copied through and closes the comment.
                ret.append(c == '\n' ? '\n' : ' ');
                inLineComment = c != '\n';
                i++;
            } else if (inBlockComment) {
                if (c == '*' && next == '/') {
                    ret.append("  ");
                    inBlockComment = false;
                    i += 2;
                } else {
                    ret.append(c == '\n' ? '\n' : ' ');
                    i++;
                }
            } else if (inString) {
                // An escaped character is copied as a pair, so in "a\"//b" the escaped quote does
                // not end the string and the "//" stays text.
                if (c == '\\' && i + 1 < schema.length()) {
                    ret.append(c).append(next);
                    i += 2;
                } else {
                    ret.append(c);
                    inString = c != '"';
                    i++;
                }
            } else if (c == '"') {
                inString = true;
                ret.append(c);
                i++;
            } else if (c == '/' && next == '/') {
                inLineComment = true;
                ret.append("  ");
                i += 2;
            } else if (c == '/' && next == '*') {
                inBlockComment = true;
                ret.append("  ");
                i += 2;
            } else {
                ret.append(c);
                i++;
            }
        }

        return ret.toString();
    }

    private Resource buildField(String messageName, Matcher fieldLine, int ordinal, Map<String, Resource> topLevelTypesByName) {
        // The label group is null when absent, so only an explicit "required" makes a field
        // required. Unlabelled fields and "optional" fields are not required.
        String label = fieldLine.group(1);
        String typeName = fieldLine.group(2);
        String name = fieldLine.group(3);

        // Cataloged as "Message.field", for example "Order.id".
        Resource ret = fieldCataloger.apply("%s.%s".formatted(messageName, name));
        model.add(ret, ObjectSchemaKosTerms.name, name);
        model.add(ret, ObjectSchemaKosTerms.ordinalPosition, ResourceFactory.createTypedLiteral(ordinal));
        model.add(ret, ObjectSchemaKosTerms.fieldRequired, ResourceFactory.createTypedLiteral("required".equals(label)));

        // For a top-level type name, this returns the shared declaration resource rather than a
        // copy.
        Resource fieldType = resolveFieldType(typeName, topLevelTypesByName);

        // A repeated field gets its own new array resource whose item type is the resolved element
        // type.
        if ("repeated".equals(label)) {
            Resource arrayType = model.createResource();
            model.add(arrayType, RDF.type, ObjectSchemaKosTerms.FieldArrayType);
            model.add(arrayType, ObjectSchemaKosTerms.hasItemType, fieldType);
            model.add(ret, ObjectSchemaKosTerms.hasType, arrayType);
        } else {
            model.add(ret, ObjectSchemaKosTerms.hasType, fieldType);
        }

        return ret;
    }

    private Resource resolveFieldType(String typeName, Map<String, Resource> topLevelTypesByName) {
        Resource ret;

        // Exact lookup only, so a qualified name such as "pkg.Order" or "Outer.Inner" misses the
        // map and falls through.
        if (topLevelTypesByName.containsKey(typeName)) {
            ret = topLevelTypesByName.get(typeName);
        } else if (STRING_TYPES.contains(typeName)) {
            ret = model.createResource();
            model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldStringType);
        } else if (NUMERIC_TYPES.contains(typeName)) {
            ret = model.createResource();
            model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldNumericType);
        } else if ("bool".equals(typeName)) {
            ret = model.createResource();
            model.add(ret, RDF.type, ObjectSchemaKosTerms.FieldBooleanType);
        } else {
            // Types not declared at the top level of this document are recorded by their name only.
            ret = model.createResource();
            model.add(ret, RDF.type, ObjectSchemaKosTerms.ObjectSchemaFieldType);
            model.add(ret, ObjectSchemaKosTerms.path, typeName);
        }

        return ret;
    }
}
