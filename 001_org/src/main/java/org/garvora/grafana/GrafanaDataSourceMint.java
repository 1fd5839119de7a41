/*
 * Mints an IRI for a Grafana data source. It reflects over the fields listed in
 * GrafanaDataSourceIriParameters.PARAMETERS, joins their string values with "$" and MD5-hashes the
 * result. It appends the escaped prefix, a "." and the hex digest to iriBase. A data source and a
 * variable with the same context and localId still get different IRIs, because both the prefix and
 * the hashed qualifier differ.
 */
package org.garvora.grafana;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class GrafanaDataSourceMint implements Mint<GrafanaDataSourceIriParameters> {

    /**
     * The set is empty, so a null field always hashes as "".
     */
    private final static Set<String> includeNullValueParams = Set.of(
                    
    );
    @Override
    public String coinIri(String iriBase, GrafanaDataSourceIriParameters parameters) {
        // Hash the parameter values and mint the IRI
        final List<String> parameterNames = GrafanaDataSourceIriParameters.PARAMETERS;
        // For example, context "ctx" and localId "db1" produce "ctx$grafana-datasource$db1" as the
        // hashed text.
        String uuid = DigestUtils.md5Hex(parameterNames.stream().<String>map(fieldName -> {
            try {
                java.lang.reflect.Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    return includeNullValueParams.contains(fieldName) ? null : "";
                }
                if (value instanceof String[]) {
                    return String.join("$", (String[]) value);
                }
                if (value instanceof List) {
                    return ((List<?>) value).stream().map(Object::toString).collect(Collectors.joining("$"));
                }
                return value.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));
        // GrafanaDataSourceIriParameters has no iriPrefix field, so this always resolves to
        // "grafana-datasource".
        final String iriPrefix = resolveIriPrefix(parameters, GrafanaDataSourceIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + uuid;
    }

    /**
     * "." is not encoded by URLEncoder and is replaced by "%2E", keeping the digest separator the
     * only literal dot.
     */
    private static String escapeTypeQualifier(final String typeQualifier) {
        return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(final Object parameters, final String defaultPrefix) {
        try {
            java.lang.reflect.Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object v = prefixField.get(parameters);
            if (!(v instanceof String) || ((String) v).isEmpty()) {
                return defaultPrefix;
            }
            return (String) v;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return defaultPrefix;
        }
    }
}
