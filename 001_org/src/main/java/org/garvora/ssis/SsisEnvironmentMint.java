/*
 * Mints a stable IRI for an SSIS environment. It reflectively reads the fields named in
 * SsisEnvironmentIriParameters.PARAMETERS, turns each into text and joins them with '$'. The
 * result is iriBase plus the escaped type prefix, a '.', and the MD5 hex of the joined text.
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
public class SsisEnvironmentMint implements Mint<SsisEnvironmentIriParameters> {
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SsisEnvironmentIriParameters parms) {
        List<String> params = SsisEnvironmentIriParameters.PARAMETERS;

        // Worked example: with context "a" and every other field null, the joined text is
        // "a$$ssisEnvironment$$$$", because nulls become "" and the static TYPE_QUALIFIER supplies
        // its constant.
        String v = params.stream().map(p -> {
            try {
                Field f = parms.getClass().getDeclaredField(p);
                f.setAccessible(true);
                Object value = f.get(parms);
                if (value == null) {
                    return includeNullValueParams.contains(p) ? null : "";
                }
                if (value instanceof String[]) {
                    return String.join("$", (String[]) value);
                } else if (value instanceof List) {
                    // List elements are converted with toString and joined with the same '$'
                    // separator that is used between parameters.
                    return ((List<?>) value).stream().map(Object::toString).collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // If a listed name has no matching field, it is logged and contributes an empty
                // slot rather than aborting the mint.
                log.warn("Failed to access field while creating hash: {}", p, e);
                return "";
            }
        }).collect(Collectors.joining("$"));

        String md5 = DigestUtils.md5Hex(v);
        // SsisEnvironmentIriParameters declares no iriPrefix field, so for that class the prefix
        // is "ssisEnvironment". The IRI is then iriBase + "ssisEnvironment." + 32 hex digits.
        String iriPrefix = resolveIriPrefix(parms, "ssisEnvironment");
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + md5;
    }


    private static String escapeTypeQualifier(final String typeQualifier) {
        // Dots are replaced with "%2E" after URL encoding so that the separator before the hash is
        // the only literal '.'.
        return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
    }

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
