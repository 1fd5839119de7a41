/*
 * Coins an IRI as base + escaped prefix + "." + MD5 hex of the identifying fields. coinIri reads
 * each name in PARAMETERS from the parameters object by reflection, flattens it to text, joins the
 * texts with "$" and hashes the result. The prefix comes from an iriPrefix field when one exists
 * and is non-empty, otherwise from TYPE_QUALIFIER.
 */
package org.garvora.snowflake;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

/**
 * IRI coinage for Snowflake Semantic Logical Table instances.
 */
@Slf4j
public class SnowflakeSemanticLogicalTableMint implements Mint<SnowflakeSemanticLogicalTableIriParameters> {

    /**
     * Empty, so a null field always contributes "" rather than null.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeSemanticLogicalTableIriParameters p) {
        List<String> params = SnowflakeSemanticLogicalTableIriParameters.PARAMETERS;
        // Example: with only context set to "a", the joined text is "a$$$$$$" (seven fields, six
        // separators), and md5Hex turns it into 32 lowercase hex characters. Identical field
        // values therefore always give the same IRI.
        String forHash = DigestUtils.md5Hex(params.stream()
            .map(f -> {
                String value = "";
                try {
                    Field field = p.getClass().getDeclaredField(f);
                    field.setAccessible(true);
                    Object v = field.get(p);
                    if (v != null) {
                        // Arrays and lists are flattened with the same "$" separator used between
                        // fields, so their elements cannot be told apart from separate fields in
                        // the hashed text.
                        if (v instanceof String[]) {
                            value = String.join("$", ((String[]) v));
                        } else if (v instanceof List) {
                            value = ((List<?>) v).stream().map(Object::toString).collect(Collectors.joining("$"));
                        } else {
                            value = v.toString();
                        }
                    } else if (includeNullValueParams.contains(f)) {
                        value = null;
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // A missing or unreadable field is logged and hashed as "", so coining
                    // continues.
                    log.warn("Failed to access field while creating hash: {}", f, e);
                }
                return value;
            })
            .collect(Collectors.joining("$")));
        String prefix = resolveIriPrefix(p, SnowflakeSemanticLogicalTableIriParameters.TYPE_QUALIFIER);
        // The escaped prefix cannot contain a raw ".", so the last "." always separates the prefix
        // from the hash.
        return iriBase + escapeTypeQualifier(prefix) + "." + forHash;
    }

    /**
     * URLEncoder leaves "." unencoded, so it is replaced by "%2E" here to keep the "." before the
     * hash unambiguous.
     */
    private static String escapeTypeQualifier(String t) {
        return URLEncoder.encode(t, StandardCharsets.UTF_8)
            .replace(".", "%2E");
    }

    /**
     * Falls back to defaultPrefix when the field is absent, inaccessible, not a String, null or
     * empty.
     */
    private static String resolveIriPrefix(Object parameters, String defaultPrefix) {
        try {
            Field field = parameters.getClass().getDeclaredField("iriPrefix");
            field.setAccessible(true);
            Object v = field.get(parameters);
            if (v instanceof String && !((String) v).isEmpty()) {
                return (String) v;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
        return defaultPrefix;
    }
}
