/*
 * Coins a data transfer task IRI by reading the fields named in PARAMETERS through reflection,
 * turning each into text, joining them with $ and taking the MD5 hex of that string. The IRI is
 * the caller's base, then the URL-encoded prefix, a dot and the hash, so the same base and field
 * values always give the same IRI.
 */
package org.garvora.informatica.cdi;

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
public class DataTransferTaskMint implements Mint<DataTransferTaskIriParameters> {
    /**
     * Names of fields whose null value stays null in the join; since the set is empty, every null
     * field becomes an empty string, so null and "" hash alike.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, DataTransferTaskIriParameters parameters) {
        List<String> fields = DataTransferTaskIriParameters.PARAMETERS;
        String hash =
                DigestUtils.md5Hex(
                        fields.stream()
                                .map(
                                        fieldName -> {
                                            try {
                                                // getDeclaredField sees only fields declared on the
                                                // runtime class itself, so on a subclass instance
                                                // these lookups fail, log a warning and hash as
                                                // empty strings.
                                                Field field = parameters.getClass().getDeclaredField(fieldName);
                                                field.setAccessible(true);
                                                Object fieldObj = field.get(parameters);

                                                if (fieldObj == null) {
                                                    // Return null for unset params included in hash, empty string for others
                                                    return includeNullValueParams.contains(fieldName) ? null : "";
                                                }
                                                // Arrays and lists are flattened with the same $
                                                // separator, so ["a","b"] and the plain string "a$b"
                                                // produce identical hash input.
                                                if (fieldObj instanceof String[]) {
                                                    return String.join("$", (String[]) fieldObj);
                                                }
                                                if (fieldObj instanceof List) {
                                                    return ((List<?>) fieldObj)
                                                            .stream().map(Object::toString).collect(Collectors.joining("$"));
                                                }
                                                return fieldObj.toString();
                                            } catch (NoSuchFieldException | IllegalAccessException ex) {
                                                log.warn("Failed to access field while creating hash: {}", fieldName, ex);
                                                return "";
                                            }
                                        })
                                .collect(Collectors.joining("$")));
        String iriPrefix = resolveIriPrefix(parameters, DataTransferTaskIriParameters.TYPE_QUALIFIER);
        // Example: context "c", subcontext null, id "7" hashes
        // "c$$informatica-cdi-data-transfer-task$7" and yields iriBase +
        // "informatica-cdi-data-transfer-task." + 32 hex digits.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String qualifier) {
        // Dots are encoded too, so the only literal dot left in the IRI is the one separating
        // prefix from hash.
        return URLEncoder.encode(qualifier, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object params, String defaultPrefix) {
        try {
            Field prefixField = params.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixObj = prefixField.get(params);
            // Only a non-empty String overrides the default; a missing field, null, empty string
            // or non-String value falls back to defaultPrefix.
            if (prefixObj instanceof String prefix && !prefix.isEmpty()) {
                return prefix;
            }
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            // fall back to default
        }
        return defaultPrefix;
    }
}
