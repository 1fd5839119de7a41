/*
 * Mints an IRI for a dashboard variable. Each field listed in
 * GrafanaDashboardVariableIriParameters.PARAMETERS is read by reflection, and the values are
 * joined with "$" and hashed with MD5. The IRI is iriBase, then the escaped prefix, then ".", then
 * the 32-character hex digest. Equal parameter values therefore always give the same IRI.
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
public class GrafanaDashboardVariableMint implements Mint<GrafanaDashboardVariableIriParameters> {

    /**
     * The set is empty, so a null context or localId is hashed as an empty string.
     */
    private final static Set<String> includeNullValueParams = Set.of(
                    
    );
    @Override
    public String coinIri(String iriBase, GrafanaDashboardVariableIriParameters parameters) {
        // Hash the parameter values and mint the IRI
        final List<String> parameterNames = GrafanaDashboardVariableIriParameters.PARAMETERS;
        // For example, context "ctx" and localId "42" give the text "ctx$grafana-variable$42" to
        // hash. A null context gives "$grafana-variable$42" instead.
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
        // GrafanaDashboardVariableIriParameters declares no iriPrefix field, so with that class
        // the prefix is always "grafana-variable".
        final String iriPrefix = resolveIriPrefix(parameters, GrafanaDashboardVariableIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + uuid;
    }

    /**
     * URLEncoder does not encode ".", so dots become "%2E". The dot before the digest then stays
     * the only literal dot.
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
