/*
 * Coins a stable IRI for an SSIS parameter. It reads each field named in
 * SsisParameterIriParameters.PARAMETERS by reflection and joins the values with "$". It takes the
 * MD5 hex of that text and appends it to the base, an escaped prefix and a dot. Equal field values
 * always give the same IRI.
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
public class SsisParameterMint implements Mint<SsisParameterIriParameters> {

    /**
     * Empty, so every null field is hashed as an empty string.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SsisParameterIriParameters parameters) {
        List<String> fieldNames = SsisParameterIriParameters.PARAMETERS;
        // Example: context "c" with every other field null joins to "c$$ssisParameter$$$$", seven
        // slots and six separators.
        String hash = DigestUtils.md5Hex(
                fieldNames.stream()
                        .map(fieldName -> {
                            try {
                                // Only fields declared on the runtime class itself are found.
                                // Inherited fields are not.
                                Field field = parameters.getClass().getDeclaredField(fieldName);
                                field.setAccessible(true);
                                Object value = field.get(parameters);
                                if (value == null) {
                                    // A null value and an empty string therefore produce the same
                                    // hash.
                                    return includeNullValueParams.contains(fieldName) ? null : "";
                                } else if (value instanceof String[]) {
                                    // Array and list elements use the same "$" separator as the
                                    // fields. So ["a","b"] hashes like two adjacent fields "a" and
                                    // "b".
                                    return String.join("$", (String[]) value);
                                } else if (value instanceof List) {
                                    return ((List<?>) value).stream().map(Object::toString)
                                            .collect(Collectors.joining("$"));
                                } else {
                                    return value.toString();
                                }
                            } catch (NoSuchFieldException | IllegalAccessException e) {
                                // A missing field logs a warning and hashes as empty text instead
                                // of aborting the mint.
                                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                                return "";
                            }
                        }).collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(parameters, SsisParameterIriParameters.TYPE_QUALIFIER);
        // No separator is added after iriBase, so the caller's base must already end with its
        // delimiter. The result looks like base + "ssisParameter." + 32 hex characters.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves '.' untouched. Encoding it as %2E keeps the dot before the hash the
        // only literal dot, so "a.b" becomes "a%2Eb".
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            // The parameter class shown declares no iriPrefix field. For it, the lookup throws and
            // the type qualifier is used. An empty iriPrefix also falls back.
            return prefixValue instanceof String str && !str.isEmpty() ? str : typeQualifier;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
