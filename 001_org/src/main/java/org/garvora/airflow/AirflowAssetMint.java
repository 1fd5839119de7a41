/*
 * Mints asset IRIs as iriBase, then the escaped prefix, then ".", then an MD5 hex digest. coinIri
 * turns each name in AirflowAssetIriParameters.PARAMETERS into a string, joins the strings with
 * "$" and hashes the result, so equal parameters always give the same IRI.
 */
package org.garvora.airflow;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class AirflowAssetMint implements Mint<AirflowAssetIriParameters> {

    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, AirflowAssetIriParameters parameters) {
        List<String> fieldNames = AirflowAssetIriParameters.PARAMETERS;
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                // getDeclaredField also finds the static TYPE_QUALIFIER, and field.get ignores the
                // instance for it, so "airflow-asset" is always part of the hashed text.
                var field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    // includeNullValueParams is empty, so this always yields "": context "a",
                    // subcontext null, baseUrl "b" and setId "7" join to "a$$airflow-asset$b$7".
                    return includeNullValueParams.contains(fieldName) ? null : "";
                }
                if (value instanceof String[]) {
                    return String.join("$", (String[]) value);
                }
                if (value instanceof List) {
                    return ((List<?>) value).stream().map(Object::toString)
                            .collect(Collectors.joining("$"));
                }
                return value.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A field that cannot be read hashes as "" instead of failing the mint.
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(parameters, AirflowAssetIriParameters.TYPE_QUALIFIER);
        // With the shown parameters class this gives iriBase + "airflow-asset." + 32 hex
        // characters.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves "." as it is, so it is encoded here by hand and the dot before the
        // hash stays the only literal one.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            var prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            // A null, non-string or empty iriPrefix falls back to the qualifier;
            // AirflowAssetIriParameters declares no iriPrefix, so the catch returns the qualifier
            // for it.
            if (!(prefixValue instanceof String prefix) || prefix.isEmpty()) {
                return typeQualifier;
            }
            return prefix;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
