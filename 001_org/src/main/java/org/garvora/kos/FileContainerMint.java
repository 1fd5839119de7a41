/*
 * Mints a directory IRI by reading each parameter named in FileContainerIriParameters.PARAMETERS
 * through reflection, joining the values with "$" and taking the MD5 hex digest of the result. The
 * digest is appended after a URL-encoded type prefix and a dot. The prefix comes from an iriPrefix
 * field when one exists and is non-empty, otherwise from TYPE_QUALIFIER. All state is static and
 * read-only, so coinIri depends only on its arguments.
 */
package org.garvora.kos;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

@Slf4j
public class FileContainerMint implements Mint<FileContainerIriParameters> {

    /**
     * This set is empty, so every null parameter value is hashed as an empty string.
     */
    private static final Set<String> includeNullValueParams = Set.of(
        
    );

    @Override
    public String coinIri(String iriBase, FileContainerIriParameters iriParameters) {
        java.util.List<String> paramOrderList = FileContainerIriParameters.PARAMETERS;
        // Example: context "c", subcontext null, location "/a" and parentIdList {"p1","p2"} give
        // the input "directory$c$$/a$p1$p2". TYPE_QUALIFIER is a static field, so reading it
        // through the instance yields "directory".
        String hash = DigestUtils.md5Hex(
            paramOrderList.stream()
                .map( param -> {
                    try {
                        // Looks up the field's value by its name using reflection.
                        Field field = iriParameters.getClass().getDeclaredField(param);
                        field.setAccessible(true);
                        Object value = field.get(iriParameters);
                        // Null values stay null only for parameters listed in includeNullValueParams; otherwise they become empty strings.
                        if (value == null) {
                            return includeNullValueParams.contains(param) ? null : "";
                        }
                        // Arrays and lists are joined with "$"; anything else uses toString().
                        if(value instanceof String[]){
                            return String.join("$", (String[])value);
                        }
                        if(value instanceof java.util.List){
                            return ((java.util.List<?>)value).stream()
                                .map(Object::toString)
                                .collect(java.util.stream.Collectors.joining("$"));
                        }
                        return value.toString();
                    } catch (NoSuchFieldException | IllegalAccessException e) {
                        log.warn("Failed to access field while creating hash: {}", param, e);
                        return "";
                    }
                })
                .collect(java.util.stream.Collectors.joining("$"))
        );
        // FileContainerIriParameters declares no iriPrefix field, so this resolves to "directory"
        // and the result is iriBase + "directory." + 32 hex characters.
        String iriPrefix = resolveIriPrefix(iriParameters, FileContainerIriParameters.TYPE_QUALIFIER);
        String encodedPrefix = escapeTypeQualifier(iriPrefix);
        return iriBase +
            encodedPrefix +
            "." +
            hash;
    }

    /**
     * URLEncoder leaves "." unescaped, so a prefix "a.b" becomes "a%2Eb" here.
     */
    private static String escapeTypeQualifier(String iriPrefix) {
        // URL-encode then protect the "." separator between namespace and hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }


    /**
     * An iriPrefix that is empty or not a String also falls through to the default.
     */
    private static String resolveIriPrefix(Object iriParameters, String defaultPrefix) {
        try {
            Field prefixField = iriParameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object value = prefixField.get(iriParameters);
            if (value instanceof String str && !str.isEmpty()) {
                return str;
            }
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            // Fall back to the default prefix when iriPrefix is not defined or accessible.
        }
        return defaultPrefix;
    }
}
