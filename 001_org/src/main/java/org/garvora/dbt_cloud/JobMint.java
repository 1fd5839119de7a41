/*
 * Coins a deterministic job IRI. The values named in JobIriParameters.PARAMETERS are read by
 * reflection, joined with "$", MD5-hashed to hex, and appended after an escaped prefix and a dot.
 * Equal parameters therefore always yield the same IRI.
 */
package org.garvora.dbt_cloud;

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
public class JobMint implements Mint<JobIriParameters> {

    // Parameters whose null value still takes part in the hash; all others hash as an empty string when null.
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, JobIriParameters parameters) {
        List<String> fieldNames = JobIriParameters.PARAMETERS;
        // Example: context "c1" and objectId "42" give the hash input "c1$dbt-cloud-job$42",
        // because the static TYPE_QUALIFIER is read like an instance field. A null field
        // contributes an empty string, so a null context gives "$dbt-cloud-job$42".
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    return includeNullValueParams.contains(fieldName) ? null : "";
                } else if (value instanceof String[]) {
                    return String.join("$", (String[]) value);
                } else if (value instanceof List<?>) {
                    return ((List<?>)value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or inaccessible field is logged and hashed as an empty string, so
                // minting still returns an IRI.
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(parameters, JobIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves dots as they are, so they are turned into %2E, which keeps the dot
        // before the hash as the only literal dot; spaces become "+".
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            // JobIriParameters declares no iriPrefix field, so the type qualifier is used unless
            // the runtime class declares a non-empty iriPrefix.
            java.lang.reflect.Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            if (prefixValue instanceof String str && !str.isEmpty()) {
                return str;
            }
            return typeQualifier;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
