/*
 * Mints a Marquez dataset IRI by hashing its parameters. Each field named in
 * MarquezDatasetIriParameters.PARAMETERS is read reflectively, the values are joined with '$', and
 * the MD5 hex digest is appended to iriBase after the escaped prefix and a dot. The prefix falls
 * back to TYPE_QUALIFIER unless the parameters object carries a non-empty String iriPrefix field.
 * Identical parameter values always give the identical IRI.
 */
package org.garvora.marquez;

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
public class MarquezDatasetMint implements Mint<MarquezDatasetIriParameters> {

    private final static Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, MarquezDatasetIriParameters parameters) {
        final var paramList = MarquezDatasetIriParameters.PARAMETERS;
        // Join the reflectively read parameter values with '$' and hash them
        final var pString = paramList.stream().map(param -> {
            try {
                Field declaredField = parameters.getClass().getDeclaredField(param);
                declaredField.setAccessible(true);
                Object v = declaredField.get(parameters);
                // Null fields become empty strings, since includeNullValueParams is empty. For
                // example, context prod, namespace ns and name orders with subcontext null join to
                // prod$$marquez-dataset$ns$orders.
                if (v == null) return includeNullValueParams.contains(param) ? null : "";
                if (v instanceof String[]) {
                    return String.join("$", (String[]) v);
                } else if (v instanceof List<?>) {
                    return ((List<?>) v)
                            .stream()
                            .map(Object::toString)
                            .collect(Collectors.joining("$"));
                } else {
                    return v.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException ignore) {
                // A field that cannot be found or read is logged and counts as an empty string, so
                // minting still succeeds.
                log.warn("Failed to access field while creating hash: {}", param, ignore);
            }
            return "";
        }).collect(Collectors.joining("$"));
        String hash = DigestUtils.md5Hex(pString);

        String iriPrefix = resolveIriPrefix(parameters, MarquezDatasetIriParameters.TYPE_QUALIFIER);
        // With no iriPrefix field, this yields iriBase + marquez-dataset. + 32 hex chars, because
        // URLEncoder leaves '-' unchanged.
        return iriBase + escapeTypeQualifier(iriPrefix) + '.' + hash;
    }

    private static String escapeTypeQualifier(String input) {
        // Dots would otherwise pass through URLEncoder unchanged; escaping them keeps the
        // separator dot unambiguous.
        return URLEncoder.encode(input, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * MarquezDatasetIriParameters has no iriPrefix field, so for it this always returns the
     * fallback.
     */
    private static String resolveIriPrefix(Object parameters, String fallback) {
        try {
            Field declaredField = parameters.getClass().getDeclaredField("iriPrefix");
            declaredField.setAccessible(true);
            Object value = declaredField.get(parameters);
            if (!(value instanceof String)) {
                return fallback;
            }
            String iriPrefix = (String) value;
            return iriPrefix.isEmpty() ? fallback : iriPrefix;
        } catch (NoSuchFieldException | IllegalAccessException ignore) {
            return fallback;
        }
    }
}
