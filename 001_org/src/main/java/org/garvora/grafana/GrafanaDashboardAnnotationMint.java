/*
 * Mints annotation IRIs by reading each name in PARAMETERS from the parameter object by
 * reflection, turning each value into text, joining the texts with "$" and hashing the result with
 * MD5. The hash follows the base and a type prefix. resolveIriPrefix chooses that prefix, and
 * escapeTypeQualifier encodes it. No other input enters the hash, so the same values give the same
 * IRI.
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
public class GrafanaDashboardAnnotationMint implements Mint<GrafanaDashboardAnnotationIriParameters> {

    /**
     * Names whose null value goes to the join as null rather than as empty text. The set is empty,
     * so every null becomes an empty segment.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(final String iriBase, GrafanaDashboardAnnotationIriParameters p) {
        // Example: context "ctx" and localId "a1" join to "ctx$grafana-annotation$a1", which
        // md5Hex turns into 32 lowercase hex digits. TYPE_QUALIFIER is a static field, and
        // getDeclaredField finds it too.
        String item = DigestUtils.md5Hex(GrafanaDashboardAnnotationIriParameters.PARAMETERS.stream().map(f -> {
            try {
                Field declaredField = p.getClass().getDeclaredField(f);
                declaredField.setAccessible(true);
                Object o = declaredField.get(p);
                if (o == null) {
                    // With a null context the joined text is "$grafana-annotation$a1", so a null
                    // value and an empty string hash the same.
                    return includeNullValueParams.contains(f) ? null : "";
                }
                if (o instanceof String[]) {
                    return String.join("$", (String[]) o);
                }
                if (o instanceof List) {
                    return (String) ((List) o).stream().map(Object::toString).collect(Collectors.joining("$"));
                }
                return o.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or unreadable field is logged and hashed as empty text, and the mint
                // still returns an IRI.
                log.warn("Failed to access field while creating hash: {}", f, e);
                return "";
            }
        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(p, GrafanaDashboardAnnotationIriParameters.TYPE_QUALIFIER);
        // No separator is added between iriBase and the prefix, so the result is iriBase +
        // "grafana-annotation" + "." + hash.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + item;
    }

    private static String escapeTypeQualifier(final String iriPrefix) {
        String escaped = URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8);
        // URLEncoder leaves dots unencoded, so they are encoded here and the dot before the hash
        // stays the only literal one.
        return escaped.replace(".", "%2E");
    }

    private static String resolveIriPrefix(final Object params, final String defaultPrefix) {
        try {
            Field field = params.getClass().getDeclaredField("iriPrefix");
            field.setAccessible(true);
            Object value = field.get(params);
            // getDeclaredField looks only at the runtime class itself. A missing iriPrefix field,
            // a non-String value or an empty value all fall back to defaultPrefix.
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignore and fall back to default prefix
        }
        return defaultPrefix;
    }

}
