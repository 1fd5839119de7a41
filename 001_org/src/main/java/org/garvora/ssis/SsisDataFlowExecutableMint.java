/*
 * Mints a stable IRI for a data flow executable. It reads, through reflection, each field named in
 * SsisDataFlowExecutableIriParameters.PARAMETERS, turns every value into text, joins the values
 * with '$' and takes the MD5 hex of the joined string. The IRI is iriBase, then the escaped
 * prefix, then '.', then that hash. The prefix is an optional iriPrefix field or else
 * "ssisDataFlowExecutable", so equal parameter values always give the same IRI.
 */
package org.garvora.ssis;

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
public class SsisDataFlowExecutableMint implements Mint<SsisDataFlowExecutableIriParameters> {
    /**
     * This set is empty, so a null field always contributes "" and hashes the same as an empty
     * string.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SsisDataFlowExecutableIriParameters parms) {
        List<String> params = SsisDataFlowExecutableIriParameters.PARAMETERS;

        // The list fixes the order in which values are joined, so reordering it changes every
        // minted IRI.
        String v = params.stream().map(p -> {
            try {
                Field f = parms.getClass().getDeclaredField(p);
                f.setAccessible(true);
                Object value = f.get(parms);
                if (value == null) {
                    return includeNullValueParams.contains(p) ? null : "";
                }
                if (value instanceof String[]) {
                    // Array elements are joined with the same '$' separator that is used between
                    // parameters.
                    return String.join("$", (String[]) value);
                } else if (value instanceof List) {
                    return ((List<?>) value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A listed name with no matching declared field is logged and contributes "", so
                // its '$' slot stays in place.
                log.warn("Failed to access field while creating hash: {}", p, e);
                return "";
            }
        }).collect(Collectors.joining("$"));

        String md5 = DigestUtils.md5Hex(v);
        String iriPrefix = resolveIriPrefix(parms, "ssisDataFlowExecutable");
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + md5;
    }


    private static String escapeTypeQualifier(final String typeQualifier) {
        // URLEncoder leaves '.' unencoded, so dots are escaped by hand and the '.' before the hash
        // stays the only literal dot; for example "a.b" becomes "a%2Eb".
        return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * Only fields declared on the runtime class itself are seen, and a missing, non-String or
     * empty iriPrefix falls back to the default.
     */
    private static String resolveIriPrefix(final Object parms, final String defaultTypeQualifier) {
        try {
            Field iriPrefixField = parms.getClass().getDeclaredField("iriPrefix");
            iriPrefixField.setAccessible(true);
            Object value = iriPrefixField.get(parms);
            if (value instanceof String str && !str.isEmpty()) {
                return str;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // Field may not exist for this parameter set.
        }
        return defaultTypeQualifier;
    }
}
