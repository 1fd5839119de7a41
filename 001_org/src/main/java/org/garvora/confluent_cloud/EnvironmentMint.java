/*
 * Builds an Environment IRI from iriBase, then the escaped type qualifier, a dot, and an MD5 hex
 * digest of the parameter values joined by '$' in PARAMETERS order. Field values are read
 * reflectively. A name in PARAMETERS with no matching field becomes an empty segment and logs a
 * warning.
 */
package org.garvora.confluent_cloud;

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
public class EnvironmentMint implements Mint<EnvironmentIriParameters> {

    /**
     * The set is empty, so every null field contributes an empty segment rather than a null.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, EnvironmentIriParameters parameters) {
        List<String> fieldNames = EnvironmentIriParameters.PARAMETERS;

        // Example: context "prod", subcontext null and environmentId "env-1" hash the text
        // "prod$$confluent-cloud-environment$env-1".
        String hash = DigestUtils.md5Hex(
            fieldNames.stream()
                .map(fieldName -> {
                    try {
                        Field field = parameters.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        Object value = field.get(parameters);
                        if (value == null) {
                            return includeNullValueParams.contains(fieldName) ? null : "";
                        }
                        if (value instanceof String[] arr) {
                            return String.join("$", arr);
                        }
                        if (value instanceof List<?> lst) {
                            return lst.stream().map(Object::toString).collect(Collectors.joining("$"));
                        }
                        return value.toString();
                    } catch (NoSuchFieldException | IllegalAccessException ex) {
                        log.warn("Failed to access field while creating hash: {}", fieldName, ex);
                        return "";
                    }
                })
                .collect(Collectors.joining("$"))
        );

        // EnvironmentIriParameters has no iriPrefix field, so this falls back to TYPE_QUALIFIER,
        // giving iriBase + "confluent-cloud-environment." + 32 hex characters.
        String iriPrefix = resolveIriPrefix(parameters, EnvironmentIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves dots unencoded, so they are replaced separately, which keeps the
        // appended dot as the only one before the hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String fallback) {
        try {
            Field field = parameters.getClass().getDeclaredField("iriPrefix");
            field.setAccessible(true);
            Object value = field.get(parameters);
            if (value instanceof String s && !s.isEmpty()) {
                return s;
            }
            return fallback;
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            return fallback;
        }
    }

}
