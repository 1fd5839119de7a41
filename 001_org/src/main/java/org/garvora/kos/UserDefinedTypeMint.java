/*
 * Mints a user-defined type IRI. It reads each field named in
 * UserDefinedTypeIriParameters.PARAMETERS reflectively, joins the values with '$' and takes the
 * MD5 hex of the result. The IRI is iriBase, then the escaped prefix, a dot and the 32-character
 * hash. The prefix is a non-empty String iriPrefix field when the parameters object has one,
 * otherwise TYPE_QUALIFIER. Equal field values therefore always yield the same IRI.
 */
package org.garvora.kos;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class UserDefinedTypeMint implements Mint<UserDefinedTypeIriParameters> {

    private final static Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, UserDefinedTypeIriParameters parameters) {
        final var paramList = UserDefinedTypeIriParameters.PARAMETERS;
        // Join the reflectively read parameter values with '$' and hash them
        final var pString = paramList.stream().map(param -> {
            try {
                Field declaredField = parameters.getClass().getDeclaredField(param);
                declaredField.setAccessible(true);
                Object v = declaredField.get(parameters);
                // Because includeNullValueParams is empty, a null field contributes an empty
                // string but keeps its '$' slot. For example, context c and udtName t with the
                // rest null give udt$c$$$$$t.
                if (v == null) return includeNullValueParams.contains(param) ? null : "";
                if (v instanceof String[]) {
                    return String.join("$", (String[]) v);
                } else if (v instanceof java.util.List<?>) {
                    return ((java.util.List<?>) v)
                            .stream()
                            .map(Object::toString)
                            .collect(Collectors.joining("$"));
                } else {
                    return v.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException ignore) {
                // A missing or unreadable field is logged and contributes an empty string instead
                // of aborting the mint.
                log.warn("Failed to access field while creating hash: {}", param, ignore);
            }
            return "";
        }).collect(Collectors.joining("$"));
        String hash = DigestUtils.md5Hex(pString);

        String iriPrefix = resolveIriPrefix(parameters, UserDefinedTypeIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + '.' + hash;
    }

    private static String escapeTypeQualifier(String input) {
        // URLEncoder leaves dots unencoded, so they are escaped here to keep the dot before the
        // hash the only literal one.
        return URLEncoder.encode(input, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * UserDefinedTypeIriParameters declares no iriPrefix field, so for it this returns the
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
