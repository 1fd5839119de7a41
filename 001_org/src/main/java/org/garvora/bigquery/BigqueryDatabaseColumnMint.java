/*
 * Mints a column IRI by hashing the parameter values, read reflectively in PARAMETERS order and
 * joined with "$", then appending the hash to the base and an escaped type prefix.
 */
package org.garvora.bigquery;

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
public class BigqueryDatabaseColumnMint implements Mint<BigqueryDatabaseColumnIriParameters> {


    /**
     * Empty, so every null becomes ""; a name listed here would add the text "null" instead.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, BigqueryDatabaseColumnIriParameters parameters) {

        List<String> fieldNames = BigqueryDatabaseColumnIriParameters.PARAMETERS;

        // Example: context "a", subcontext null, dbLocation "eu", dbId "p", schema "s", table "t",
        // column "c" joins to "col$a$$eu$p$s$t$c", whose 32-character MD5 hex is the hash.
        String hash = DigestUtils.md5Hex(fieldNames.stream().map(fieldName -> {
            try {
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);

                if (value == null) {
                    // Null and empty values therefore hash the same.
                    return includeNullValueParams.contains(fieldName) ? null : "";
                }
                if (value instanceof String[]) {
                    return String.join("$", (String[]) value);
                } else if (value instanceof List) {
                    return ((List<?>) value).stream()
                            .map(Object::toString)
                            .collect(Collectors.joining("$"));
                } else {
                    return value.toString();
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(Collectors.joining("$")));

        // BigqueryDatabaseColumnIriParameters declares no iriPrefix field, so this always yields
        // "col" here.
        String iriPrefix = resolveIriPrefix(parameters, BigqueryDatabaseColumnIriParameters.TYPE_QUALIFIER);

        // Result: iriBase + "col" + "." + hash.
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves "." as is, so it is encoded as well; the only literal dot then
        // separates prefix from hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * Uses a non-empty iriPrefix field if the parameters class has one, otherwise the type
     * qualifier.
     */
    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            if (prefixValue instanceof String prefix && !prefix.isEmpty()) {
                return prefix;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return typeQualifier;
    }
}
