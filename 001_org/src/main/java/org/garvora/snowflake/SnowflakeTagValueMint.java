/*
 * Coins a tag value IRI by reading each listed parameter field through reflection, joining the
 * values with "$" and taking the MD5 hex digest. The IRI is the given base, then an escaped
 * prefix, then a dot and the digest, so equal parameter values always yield the same IRI.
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
public class SnowflakeTagValueMint implements Mint<SnowflakeTagValueIriParameters> {
    /**
     * Empty, so every null field contributes an empty string rather than null.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeTagValueIriParameters parameters) {
        final List<String> fieldNames = SnowflakeTagValueIriParameters.PARAMETERS;

        final String hash = DigestUtils.md5Hex(
                fieldNames.stream()
                        .map(fieldName -> {
                            try {
                                final Field field = parameters.getClass().getDeclaredField(fieldName);
                                field.setAccessible(true);

                                final Object value = field.get(parameters);
                                if (value != null) {
                                    // Arrays and Lists are flattened with the same "$" separator
                                    // used between fields.
                                    if (value instanceof String[]) {
                                        return String.join("$", (String[]) value);
                                    } else if (value instanceof List) {
                                        return ((List<Object>) value).stream()
                                                .map(Object::toString)
                                                .collect(Collectors.joining("$"));
                                    } else {
                                        return value.toString();
                                    }
                                } else {
                                    // Example: context "c", tag "t" and the rest null give
                                    // "c$$$$$t$" across the seven fields, which is then hashed.
                                    return includeNullValueParams.contains(fieldName) ? null : "";
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A missing or inaccessible field is logged and hashed as an empty
                                // string instead of aborting.
                                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                                return "";
                            }
                        }).collect(Collectors.joining("$"))
        );

        String iriPrefix = resolveIriPrefix(parameters, SnowflakeTagValueIriParameters.TYPE_QUALIFIER);
        // Without an iriPrefix this yields the base, then "snowflakeTagValue.", then 32 hex
        // digits.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    /**
     * URLEncoder leaves dots as they are, so they become %2E to keep the dot before the hash the
     * only literal one.
     */
    private static String escapeTypeQualifier(String iriPrefix) {
        // TypeQualifiers should be escaped here
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            // SnowflakeTagValueIriParameters declares no iriPrefix, so for it the lookup throws
            // and the type qualifier is used; an empty prefix also falls back.
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            if (prefixValue instanceof String str && !str.isEmpty()) {
                return str;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // parameters do not define iriPrefix, fall back to the type qualifier
        }
        return typeQualifier;
    }
}
