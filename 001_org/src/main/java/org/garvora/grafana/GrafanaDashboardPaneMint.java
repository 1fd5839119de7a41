/*
 * Mints an IRI for a dashboard pane. It reads each field named in
 * GrafanaDashboardPaneIriParameters.PARAMETERS by reflection, joins the values with "$" and hashes
 * the joined text with MD5. It then builds iriBase + prefix + "." + digest. The prefix is the
 * object's own "iriPrefix" field when that field holds a non-empty string, otherwise
 * "grafana-pane", and it is URL-encoded before use.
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
public class GrafanaDashboardPaneMint implements Mint<GrafanaDashboardPaneIriParameters> {

    /**
     * The set is empty, so every null field adds an empty string to the hashed text.
     */
    private final static Set<String> includeNullValueParams = Set.of(
                    
    );
    @Override
    public String coinIri(String iriBase, GrafanaDashboardPaneIriParameters parameters) {
        // Hash the parameter values and mint the IRI
        final List<String> parameterNames = GrafanaDashboardPaneIriParameters.PARAMETERS;
        // The digest is 32 lowercase hex characters. Values are joined in the order of PARAMETERS,
        // so reordering that list changes every IRI minted.
        String uuid = DigestUtils.md5Hex(parameterNames.stream().<String>map(fieldName -> {
            try {
                java.lang.reflect.Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                    return includeNullValueParams.contains(fieldName) ? null : "";
                }
                // Arrays and lists are flattened with the same "$" separator. For example,
                // {"a","b"} adds "a$b".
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
        final String iriPrefix = resolveIriPrefix(parameters, "grafana-pane");
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + uuid;
    }

    /**
     * URLEncoder leaves "." as it is, so dots are replaced by "%2E" here. That keeps the dot
     * before the digest as the only literal dot, e.g. "a.b" becomes "a%2Eb".
     */
    private static String escapeTypeQualifier(final String typeQualifier) {
        return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * getDeclaredField searches only the parameters class itself, not its superclasses. A missing
     * field, a non-String value or an empty string all fall back to defaultPrefix.
     */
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
