/*
 * Derives a deterministic SSIS project IRI. It reflects over the fields listed in
 * SsisProjectIriParameters.PARAMETERS, turns each into text, joins them with "$" and takes the MD5
 * hex digest. It returns the base plus the escaped prefix, a dot and that digest.
 */
package org.garvora.ssis;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class SsisProjectMint implements Mint<SsisProjectIriParameters> {

    /**
     * No names are listed, so no null field is hashed differently from an empty one.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SsisProjectIriParameters parameters) {
        List<String> fieldNames = SsisProjectIriParameters.PARAMETERS;
        // Example: only projectId "p" set joins to "$$ssisProject$$$$p" before hashing.
        String hash = DigestUtils.md5Hex(
                fieldNames.stream()
                        .map(fieldName -> {
                            try {
                                // getDeclaredField sees only the runtime class's own fields. A
                                // field inherited from a superclass would throw and be hashed as
                                // empty.
                                Field field = parameters.getClass().getDeclaredField(fieldName);
                                field.setAccessible(true);
                                Object value = field.get(parameters);
                                if (value == null) {
                                    // Because nulls become empty text, a null folderId and an
                                    // empty folderId give the same IRI.
                                    return includeNullValueParams.contains(fieldName) ? null : "";
                                } else if (value instanceof String[]) {
                                    // Multi-valued fields are flattened with "$". Their elements
                                    // are indistinguishable from neighbouring fields in the joined
                                    // text.
                                    return String.join("$", (String[]) value);
                                } else if (value instanceof List) {
                                    return ((List<?>) value).stream().map(Object::toString)
                                            .collect(Collectors.joining("$"));
                                } else {
                                    return value.toString();
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A field that cannot be read is logged and contributes empty
                                // text. The IRI is still produced.
                                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                                return "";
                            }
                        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(parameters, SsisProjectIriParameters.TYPE_QUALIFIER);
        // The base is concatenated directly, with no separator of its own. A typical result is
        // base + "ssisProject." + 32 hex characters.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // '.' survives URL encoding, so it is replaced by %2E. A dot in the prefix then cannot be
        // confused with the dot before the hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            // The fallback to the type qualifier applies when the field is missing, unreadable,
            // not a String or empty.
            return prefixValue instanceof String str && !str.isEmpty() ? str : typeQualifier;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
