/*
 * Mints an IRI for a Snowflake stored procedure. It reads each field named in
 * SnowflakeStoredProcedureIriParameters.PARAMETERS by reflection, including the static
 * TYPE_QUALIFIER, turns each value into a string, joins them with "$" and takes the MD5 hex. The
 * IRI is iriBase, then the escaped prefix, a dot and the hash, so equal inputs always give the
 * same IRI. The prefix comes from an iriPrefix field when present and non-empty, and otherwise
 * from TYPE_QUALIFIER.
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
public class SnowflakeStoredProcedureMint implements Mint<SnowflakeStoredProcedureIriParameters> {
    /**
     * The set is empty, so no null field ever passes through as null; each becomes "".
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeStoredProcedureIriParameters parameters) {
        var keys = SnowflakeStoredProcedureIriParameters.PARAMETERS;
        // With context "c", schema "s" and the rest null, the elements are spr, c, "", "", "", s,
        // "", joined as "spr$c$$$$s$" before hashing.
        String hash = DigestUtils.md5Hex(keys
                .stream()
                .map(paramName -> {
                            try {
                                var field = parameters.getClass().getDeclaredField(paramName);
                                field.setAccessible(true);
                                // For the static TYPE_QUALIFIER, get ignores the instance and
                                // returns "spr".
                                var value = field.get(parameters);

                                if(value == null) {
                                    if(includeNullValueParams.contains(paramName)) {
                                        return null;
                                    }

                                    return "";
                                } else if (value instanceof String[] values) {
                                    // Arrays and lists are joined with "$" as well, so ["x","y"]
                                    // hashes the same as the string "x$y".
                                    return String.join("$", values);
                                } else if (value instanceof List<?> list) {
                                    return list.stream().map(Object::toString).collect(Collectors.joining("$"));
                                } else {
                                    return value.toString();
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A missing or unreadable field is logged and treated as empty
                                // instead of failing the mint.
                                log.warn("Failed to access field while creating hash: {}", paramName, e);
                                return "";
                            }
                        }
                )
                .collect(Collectors.joining("$")));

        // SnowflakeStoredProcedureIriParameters has no iriPrefix field, so this yields "spr".
        var iriPrefix = resolveIriPrefix(parameters, SnowflakeStoredProcedureIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // Dots are encoded as %2E because URLEncoder leaves them as they are, which keeps the dot
        // before the hash the only one between prefix and hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * A missing iriPrefix field, a non-string value or an empty string all fall back to
     * typeQualifier.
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
