/*
 * Mints an IRI for a Snowflake task by reading each field named in
 * SnowflakeTaskIriParameters.PARAMETERS through reflection and joining their text values with "$".
 * It then appends a dot and the MD5 hex of that string to a URL-encoded prefix. The prefix comes
 * from an iriPrefix field when the view has a non-empty one, and otherwise is the "task" type
 * qualifier. For the parameters class as shown, which has no iriPrefix field, the result is
 * iriBase + "task." + hash.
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

@Slf4j
public class SnowflakeTaskMint implements Mint<SnowflakeTaskIriParameters> {

    /**
     * Because this set is empty, every null field adds an empty string to the hash input; a null
     * subcontext gives, for example, "task$ctx$$loc$db$sch$name".
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SnowflakeTaskIriParameters view) {
        var parameters = SnowflakeTaskIriParameters.PARAMETERS;
        final String hash = DigestUtils.md5Hex(
            parameters.stream().map(k -> {
                try {
                    // "TYPE_QUALIFIER" resolves to the static field, whose get ignores the
                    // instance and returns "task".
                    Field declaredField = view.getClass().getDeclaredField(k);
                    declaredField.setAccessible(true);
                    var value = declaredField.get(view);

                    if (value == null) {
                        return includeNullValueParams.contains(k) ? null : "";
                    } else if (value instanceof String[] astr) {
                        return String.join("$", astr);
                    } else if (value instanceof List list) {
                        //noinspection unchecked
                        return (String) list.stream().map(Object::toString)
                            .collect(Collectors.joining("$"));
                    } else {
                        return value.toString();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // A missing or inaccessible field adds an empty string rather than failing the
                    // whole mint.
                    log.warn("Failed to access field while creating hash: {}", k, e);
                    return "";
                }
            }).collect(Collectors.joining("$"))
        );
        String iriPrefix = resolveIriPrefix(view, SnowflakeTaskIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URLEncoder leaves dots unencoded, so they are escaped here to keep the dot before the
        // hash as the only one in the result.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object view, String defaultTypeQualifier) {
        try {
            Field declaredField = view.getClass().getDeclaredField("iriPrefix");
            declaredField.setAccessible(true);
            var value = declaredField.get(view);
            if (!(value instanceof String iriPrefix) || iriPrefix.isEmpty()) {
                return defaultTypeQualifier;
            }
            return iriPrefix;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return defaultTypeQualifier;
        }
    }

}
