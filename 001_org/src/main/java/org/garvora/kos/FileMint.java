/*
 * Mints a file IRI the same way as the directory mint. PARAMETERS values are read by reflection in
 * order, nulls become empty strings and arrays and lists are flattened with "$". The whole string
 * is joined with "$" and MD5-hashed, and the hex digest follows an encoded prefix and a dot. The
 * prefix is "file" unless the parameters carry a non-empty iriPrefix field.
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
public class FileMint implements Mint<FileIriParameters> {

    private static final Set<String> includeNullValueParams = Set.of(
        
    );

    @Override
    public String coinIri(String iriBase, FileIriParameters iriParameters) {
        java.util.List<String> paramOrderList = FileIriParameters.PARAMETERS;
        // Example: context "c", location "/a", fileId "f" and the rest null give "file$c$$/a$$f"
        // before hashing.
        String hash = DigestUtils.md5Hex(
            paramOrderList.stream()
                .map( param -> {
                    try {
                        Field field = iriParameters.getClass().getDeclaredField(param);
                        field.setAccessible(true);
                        Object value = field.get(iriParameters);
                        if (value == null) {
                            return includeNullValueParams.contains(param) ? null : "";
                        }
                        // A one-element array yields just that element, and an empty array yields
                        // an empty segment, as null does.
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
        // FileIriParameters has no iriPrefix field, so for this class the prefix is "file" and the
        // IRI reads iriBase + "file." + 32 hex digits.
        String iriPrefix = resolveIriPrefix(iriParameters, FileIriParameters.TYPE_QUALIFIER);
        String encodedPrefix = escapeTypeQualifier(iriPrefix);
        return iriBase +
            encodedPrefix +
            "." +
            hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // URL-encode then protect the "." separator between namespace and hash.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }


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
