/*
 * Mints a GrafanaLibraryElement IRI from the MD5 hex of the PARAMETERS fields, which are read by
 * reflection and joined with "$". The result is iriBase, then the escaped prefix, a dot and the
 * hash. GrafanaLibraryElementIriParameters has no iriPrefix field, so the prefix always falls back
 * to TYPE_QUALIFIER. Equal inputs always yield the same IRI.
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
public class GrafanaLibraryElementMint implements Mint<GrafanaLibraryElementIriParameters> {

    private static final Set<String> includeNullValueParams = Set.of();

    /**
     * <p>Generates the IRI for the GrafanaLibraryElement instance.
     * <p>The IRI is based on the given 'base' and the hash of the instance's parameters named in PARAMETERS.
     *
     * @param iriBase    the configured iri base
     * @param parameters the iri parameters of the instance
     * @return the generated IRI
     */
    @Override
    public String coinIri(String iriBase, GrafanaLibraryElementIriParameters parameters) {
        List<String> fieldNames = GrafanaLibraryElementIriParameters.PARAMETERS;
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                // The static TYPE_QUALIFIER is found here too; reading it through an instance
                // returns "grafana-libraryElement", so that text is part of every hash.
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    // With includeNullValueParams empty, every null field contributes "", so null
                    // and empty values hash alike.
                    return includeNullValueParams.contains(fieldName) ? null : "";
                } else if (value instanceof String[]) {
                    // Array and List values are flattened with the same "$" separator that is used
                    // between fields.
                    return String.join("$", (String[])value);
                } else if (value instanceof List) {
                    return ((List<?>)value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A field that cannot be read is logged and treated as empty instead of aborting
                // the mint.
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));

        String iriPrefix = resolveIriPrefix(parameters, GrafanaLibraryElementIriParameters.TYPE_QUALIFIER);
        // Example: context "ctx" and localId "7" hash "ctx$grafana-libraryElement$7", producing
        // iriBase + "grafana-libraryElement." + the 32 hex digits.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // Letters and hyphens pass through URLEncoder unchanged; dots, which it also keeps, are
        // rewritten to %2E so they cannot be confused with the separator before the hash.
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
        // Fallback used whenever no non-empty String iriPrefix can be read.
        return typeQualifier;
    }
}
