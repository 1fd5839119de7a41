/*
 * Mints a GrafanaFolder IRI by reading each field named in GrafanaFolderIriParameters.PARAMETERS
 * through reflection, joining their string forms with "$", and taking the MD5 hex of that text.
 * The IRI is iriBase, then the escaped prefix, a dot and the 32-character hash.
 * GrafanaFolderIriParameters declares no iriPrefix field, so the prefix is always TYPE_QUALIFIER.
 * The same parameter values always give the same IRI.
 */
package org.garvora.grafana;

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
public class GrafanaFolderMint implements Mint<GrafanaFolderIriParameters> {

    private static final Set<String> includeNullValueParams = Set.of();

    /**
     * <p>Generates the IRI for the GrafanaFolder instance.
     * <p>The IRI is based on the given 'base' and the hash of the instance's parameters named in PARAMETERS.
     *
     * @param iriBase    the configured iri base
     * @param parameters the iri parameters of the instance
     * @return the generated IRI
     */
    @Override
    public String coinIri(String iriBase, GrafanaFolderIriParameters parameters) {
        List<String> fieldNames = GrafanaFolderIriParameters.PARAMETERS;
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                // getDeclaredField also finds the static TYPE_QUALIFIER, and get ignores the
                // instance for a static field, so "grafana-folder" sits in the hashed text between
                // context and localId.
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    // includeNullValueParams is empty, so a null field always hashes as an empty
                    // string; context "ctx" with a null localId gives "ctx$grafana-folder$".
                    return includeNullValueParams.contains(fieldName) ? null : "";
                } else if (value instanceof String[]) {
                    return String.join("$", (String[])value);
                } else if (value instanceof List) {
                    return ((List<?>)value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or unreadable field is logged and counts as an empty string, so
                // minting carries on rather than failing.
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));

        String iriPrefix = resolveIriPrefix(parameters, GrafanaFolderIriParameters.TYPE_QUALIFIER);
        // Example: context "ctx" and localId "42" hash "ctx$grafana-folder$42", giving iriBase +
        // "grafana-folder." + 32 lowercase hex digits.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder keeps dots as they are, so they become %2E, which leaves the dot before the
        // hash as the only literal one.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            if (prefixValue instanceof String str && !str.isEmpty()) {
                return str;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // Field missing or inaccessible; fall back to typeQualifier.
        }
        // Reached when iriPrefix is absent, unreadable, null, not a String, or empty.
        return typeQualifier;
    }
}
