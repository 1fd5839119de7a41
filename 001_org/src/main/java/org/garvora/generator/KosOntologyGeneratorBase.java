/*
 * Builds IRIs by appending text to a base string. coinIri joins the parts' string forms with dots
 * and escapes nothing. coinIriFromHash appends the URL-encoded qualifier, a dot, and the MD5 hex
 * digest of the parts joined with "$". escape also encodes "." as %2E, so a qualifier can never
 * add its own dot separator.
 */
package org.garvora.generator;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;

public class KosOntologyGeneratorBase {
    private static String escape(Object part) {
        return URLEncoder.encode(String.valueOf(part), StandardCharsets.UTF_8)
                .replace(".", "%2E");
    }

    /**
     * A null part becomes "null" here, and parts that contain dots are kept as they are:
     * coinIri("b/", "a", 1) gives "b/a.1".
     */
    public static String coinIri(String iriBase, Object... parts) {
        return iriBase +
            Arrays.stream(parts)
                .map(String::valueOf)
                .collect(Collectors.joining("."));
    }

    public static String coinIriFromHash(String iriBase, String qualifier, Object... parts) {
        return iriBase +
                String.join(".", 
                        escape(qualifier),
                        DigestUtils.md5Hex(Arrays.stream(parts)
                            .map(p -> p == null ? "" : p)
                            .map(String::valueOf)
                            .collect(Collectors.joining("$"))
                        )
                    );
    }
}
