/*
 * Mints dashboard IRIs as iriBase, then the escaped type prefix, then "." and the MD5 hex of the
 * parameter values joined with "$". coinIri reads context, TYPE_QUALIFIER and localId by
 * reflection, in PARAMETERS order. A null value counts as empty text. resolveIriPrefix supplies
 * the prefix, and escapeTypeQualifier encodes it.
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
public class GrafanaDashboardMint implements Mint<GrafanaDashboardIriParameters> {

    /**
     * Empty, so a null value is always joined as an empty segment and never as null.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(final String iriBase, GrafanaDashboardIriParameters p) {
        // Example: context "ctx" and localId "d9" give md5Hex("ctx$grafana-dashboard$d9"). The
        // static TYPE_QUALIFIER is read through the same reflective lookup.
        String item = DigestUtils.md5Hex(GrafanaDashboardIriParameters.PARAMETERS.stream().map(f -> {
            try {
                Field declaredField = p.getClass().getDeclaredField(f);
                declaredField.setAccessible(true);
                Object o = declaredField.get(p);
                if (o == null) {
                    return includeNullValueParams.contains(f) ? null : "";
                }
                if (o instanceof String[]) {
                    return String.join("$", (String[]) o);
                }
                if (o instanceof List) {
                    // List values are joined with "$", the same separator used between fields, so
                    // a split value and separate fields can produce the same hashed text.
                    return (String) ((List) o).stream().map(Object::toString).collect(Collectors.joining("$"));
                }
                return o.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A field that cannot be read is logged and hashed as empty text rather than
                // stopping the mint.
                log.warn("Failed to access field while creating hash: {}", f, e);
                return "";
            }
        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(p, GrafanaDashboardIriParameters.TYPE_QUALIFIER);
        // Nothing is inserted between iriBase and the prefix.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + item;
    }

    private static String escapeTypeQualifier(final String iriPrefix) {
        String escaped = URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8);
        // URLEncoder leaves "." unchanged, so dots are encoded to keep the dot before the hash as
        // the only separator.
        return escaped.replace(".", "%2E");
    }

    private static String resolveIriPrefix(final Object params, final String defaultPrefix) {
        try {
            Field field = params.getClass().getDeclaredField("iriPrefix");
            field.setAccessible(true);
            Object value = field.get(params);
            // With no iriPrefix field on the parameter class, or an empty or non-String value, the
            // prefix is defaultPrefix.
            if (value instanceof String && !((String) value).isEmpty()) {
                return (String) value;
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignore and fall back to default prefix
        }
        return defaultPrefix;
    }

}
