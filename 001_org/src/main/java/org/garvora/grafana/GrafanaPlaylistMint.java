/*
 * Mints a GrafanaPlaylist IRI: PARAMETERS fields are read by reflection, turned to strings, joined
 * with "$", and hashed with MD5. The IRI is iriBase, the escaped prefix, a dot, then the hash.
 * GrafanaPlaylistIriParameters declares no iriPrefix, so TYPE_QUALIFIER is always the prefix.
 * Identical parameters always mint the same IRI.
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
public class GrafanaPlaylistMint implements Mint<GrafanaPlaylistIriParameters> {

    private static final Set<String> includeNullValueParams = Set.of();

    /**
     * <p>Generates the IRI for the GrafanaPlaylist instance.
     * <p>The IRI is based on the given 'base' and the hash of the instance's parameters named in PARAMETERS.
     *
     * @param iriBase    the configured iri base
     * @param parameters the iri parameters of the instance
     * @return the generated IRI
     */
    @Override
    public String coinIri(String iriBase, GrafanaPlaylistIriParameters parameters) {
        List<String> fieldNames = GrafanaPlaylistIriParameters.PARAMETERS;
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                // Static TYPE_QUALIFIER is resolved like the instance fields, so
                // "grafana-playlist" is always hashed between context and localId.
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    // includeNullValueParams is empty, so null always maps to ""; a builder with
                    // no values set hashes "$grafana-playlist$".
                    return includeNullValueParams.contains(fieldName) ? null : "";
                } else if (value instanceof String[]) {
                    return String.join("$", (String[])value);
                } else if (value instanceof List) {
                    return ((List<?>)value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                // An unreadable field is logged and hashed as empty, so coinIri still returns an
                // IRI.
                return "";
            }
        }).collect(Collectors.joining("$")));

        String iriPrefix = resolveIriPrefix(parameters, GrafanaPlaylistIriParameters.TYPE_QUALIFIER);
        // Example: context "ctx" and localId "3" hash "ctx$grafana-playlist$3", giving iriBase +
        // "grafana-playlist." + 32 lowercase hex digits.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // Dots survive URLEncoder, so they are encoded as %2E to keep the dot before the hash
        // unambiguous.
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
        // Used when iriPrefix is missing, inaccessible, null, non-String or empty.
        return typeQualifier;
    }
}
