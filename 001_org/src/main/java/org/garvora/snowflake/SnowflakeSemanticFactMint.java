/*
 * Coins a repeatable IRI for a Snowflake semantic fact. coinIri reads each field listed in
 * PARAMETERS by reflection and turns it into a string. It joins those strings with "$" and takes
 * their MD5 hex digest. The result is the base, then the escaped prefix, a dot, and the digest.
 * Equal field values therefore always yield the same IRI.
 */
package org.garvora.snowflake;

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
public class SnowflakeSemanticFactMint implements Mint<SnowflakeSemanticFactIriParameters> {

    /**
     * Empty, so every null field becomes "" rather than null in the hash input.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeSemanticFactIriParameters parameters) {
        List<String> fieldNames = SnowflakeSemanticFactIriParameters.PARAMETERS;
        String typeQualifier = SnowflakeSemanticFactIriParameters.TYPE_QUALIFIER;
        // Example: context "c", factName "f" and every other field null give "c$$$$$$f", seven
        // slots with six separators. A null field and an empty string hash identically.
        String hash = DigestUtils.md5Hex(
                fieldNames.stream()
                        .map(name -> {
                            try {
                                Field field = parameters.getClass().getDeclaredField(name);
                                field.setAccessible(true);
                                Object value = field.get(parameters);

                                if (value == null) {
                                    return includeNullValueParams.contains(name) ? null : "";
                                } else if (value instanceof String[]) {
                                    // Arrays and lists are flattened with the same "$" separator
                                    // used between fields.
                                    return String.join("$", (String[]) value);
                                } else if (value instanceof List) {
                                    return ((List<?>) value).stream()
                                            .map(Object::toString)
                                            .collect(Collectors.joining("$"));
                                } else {
                                    return value.toString();
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A missing or inaccessible field is logged and contributes "", so
                                // minting still succeeds.
                                log.warn("Failed to access field while creating hash: {}", name, e);
                                return "";
                            }
                        }).collect(Collectors.joining("$"))
        );
        // SnowflakeSemanticFactIriParameters declares no iriPrefix field, so for it this resolves
        // to TYPE_QUALIFIER.
        String iriPrefix = resolveIriPrefix(parameters, typeQualifier);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves "." unescaped, so it is replaced by hand. That keeps the dot before
        // the hash as the only literal dot, for example "a.b" becomes "a%2Eb".
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            // An empty prefix string is treated like an absent one and falls back to the type
            // qualifier.
            if (prefixValue instanceof String str && !str.isEmpty()) {
                return str;
            }
            return typeQualifier;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // iriPrefix field is optional; fall back to the default type qualifier
            return typeQualifier;
        }
    }
}
