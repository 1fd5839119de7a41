/*
 * Mints an IRI for a Snowflake semantic view. It reads each field named in
 * SnowflakeSemanticViewIriParameters.PARAMETERS by reflection, turns each value into a string,
 * joins them with "$" and takes the MD5 hex of the result. The IRI is iriBase, then the escaped
 * prefix, a dot and that hash, so equal field values always give the same IRI. The prefix comes
 * from an iriPrefix field when one exists and is non-empty, and otherwise from TYPE_QUALIFIER.
 */
package org.garvora.snowflake;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class SnowflakeSemanticViewMint implements Mint<SnowflakeSemanticViewIriParameters> {
    /**
     * Names whose null value passes through as null instead of ""; the set is empty, so every null
     * field becomes "".
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeSemanticViewIriParameters parameters) {
        var keys = SnowflakeSemanticViewIriParameters.PARAMETERS;
        // With context "a" and the other five fields null, the input is "a$$$$$", which hashes to
        // 32 lowercase hex characters; the field order in PARAMETERS therefore fixes the hash.
        String hash = DigestUtils.md5Hex(keys
                .stream()
                .map(paramName -> {
                            try {
                                var field = parameters.getClass().getDeclaredField(paramName);
                                field.setAccessible(true);
                                var value = field.get(parameters);

                                if(value == null) {
                                    if(includeNullValueParams.contains(paramName)) {
                                        return null;
                                    }

                                    return "";
                                } else if (value instanceof String[] values) {
                                    return String.join("$", values);
                                } else if (value instanceof List<?> list) {
                                    return list.stream().map(Object::toString).collect(Collectors.joining("$"));
                                } else {
                                    return value.toString();
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A missing or unreadable field is logged and counted as empty, so
                                // minting still completes.
                                log.warn("Failed to access field while creating hash: {}", paramName, e);
                                return "";
                            }
                        }
                )
                .collect(Collectors.joining("$")));

        // SnowflakeSemanticViewIriParameters declares no iriPrefix field, so this yields
        // "snowflakeSemanticView".
        var iriPrefix = resolveIriPrefix(parameters, SnowflakeSemanticViewIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves dots unchanged and turns spaces into "+"; encoding dots as %2E keeps
        // the dot added before the hash as the only one between prefix and hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * Reads an optional iriPrefix field by reflection; a missing field, a non-string value or an
     * empty string all fall back to typeQualifier.
     */
    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            var field = parameters.getClass().getDeclaredField("iriPrefix");
            field.setAccessible(true);
            var value = field.get(parameters);
            if (value instanceof String str && !str.isEmpty()) {
                return str;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return typeQualifier;
    }
}
