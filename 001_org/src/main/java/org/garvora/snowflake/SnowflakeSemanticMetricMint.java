/*
 * Coins a deterministic IRI for a semantic metric. Each listed parameter is read by reflection,
 * turned into a string, joined with "$" and MD5-hashed. The hash is then appended after a dot to
 * the base and an escaped prefix, so equal parameters always yield the same IRI.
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
public class SnowflakeSemanticMetricMint implements Mint<SnowflakeSemanticMetricIriParameters> {

    /**
     * Empty, so a null field always contributes an empty string rather than a null element.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeSemanticMetricIriParameters parameters) {
        var fieldNames = SnowflakeSemanticMetricIriParameters.PARAMETERS;

        // With every field null the hashed input is "$$$$$$": seven empty strings and six
        // separators.
        String hash = DigestUtils.md5Hex(fieldNames.stream()
                .map(fieldName -> {
                    try {
                        Field field = parameters.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        Object value = field.get(parameters);

                        if (value == null) return includeNullValueParams.contains(fieldName) ? null : "";
                        // Arrays and lists are flattened with the same "$" separator, so ["a","b"]
                        // and the single string "a$b" hash identically.
                        if (value instanceof String[]) return String.join("$", (String[]) value);
                        if (value instanceof List)
                            return ((List<?>) value).stream().map(Object::toString)
                                    .collect(Collectors.joining("$"));

                        return value.toString();
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        // This should not happen if the code only uses existing fields.
                        log.warn("Failed to access field while creating hash: {}", fieldName, e);
                        // A field that cannot be read hashes as empty; the failure is logged but
                        // not rethrown.
                        return "";
                    }
                })
                .collect(Collectors.joining("$")));


        var iriPrefix = resolveIriPrefix(parameters, SnowflakeSemanticMetricIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    /**
     * URLEncoder leaves dots as they are, so they are encoded too; this keeps the dot before the
     * hash the only literal one, e.g. "a.b" becomes "a%2Eb".
     */
    private static String escapeTypeQualifier(String iriPrefix) {
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8)
                .replace(".", "%2E");
    }

    /**
     * Uses a non-empty String field named iriPrefix when the parameters class declares one, else
     * the type qualifier; SnowflakeSemanticMetricIriParameters declares none, so the result is
     * snowflakeSemanticMetric.
     */
    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field iriPrefixField = parameters.getClass().getDeclaredField("iriPrefix");
            iriPrefixField.setAccessible(true);
            Object value = iriPrefixField.get(parameters);
            if (!(value instanceof String iriPrefix) || iriPrefix.isEmpty()) {
                return typeQualifier;
            }
            return iriPrefix;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
