/*
 * Coins the IRI for a QlikReplicateServer resource. coinIri reads each field named in
 * QlikReplicateServerIriParameters.PARAMETERS by reflection, in list order, and turns each value
 * into text. It joins the values with "$" and takes the MD5 hex digest. resolveIriPrefix then
 * picks the prefix and escapeTypeQualifier URL-encodes it, giving iriBase, prefix, "." and digest.
 */
package org.garvora.kos;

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
 * IRI mint for QlikReplicateServer resources.
 *
 * <p>The IRI is the escaped prefix followed by an MD5 hash of the parameter values joined by "$".
 */
@Slf4j
public class QlikReplicateServerMint implements Mint<QlikReplicateServerIriParameters> {

  private static final Set<String> includeNullValueParams = Set.of();

  @Override
  public String coinIri(
      final String iriBase, final QlikReplicateServerIriParameters iriParameters) {
    final List<String> fields = QlikReplicateServerIriParameters.PARAMETERS;
    final String hash =
        DigestUtils.md5Hex(
            fields.stream()
                .map(
                    fieldName -> {
                      try {
                        final Field field =
                            iriParameters.getClass().getDeclaredField(fieldName);
                        field.setAccessible(true);
                        final Object value = field.get(iriParameters);
                        if (value == null) {
                          // includeNullValueParams is empty, so every null becomes "" and keeps
                          // its "$" slot: values "a", null, "b" give the text "a$$b".
                          return includeNullValueParams.contains(fieldName) ? null : "";
                        } else if (value instanceof String[] array) {
                          return String.join("$", array);
                        } else if (value instanceof List<?> list) {
                          return list.stream()
                              .map(Object::toString)
                              .collect(Collectors.joining("$"));
                        }
                        return value.toString();
                      } catch (final NoSuchFieldException | IllegalAccessException e) {
                        log.warn("Failed to access field while creating hash: {}", fieldName, e);
                        // A missing or unreadable field is logged and hashed as "", so coining
                        // still completes.
                        return "";
                      }
                    })
                .collect(Collectors.joining("$")));
    final String iriPrefix =
        resolveIriPrefix(iriParameters, "qlikReplicateServer");
    return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
  }

  private static String escapeTypeQualifier(final String qualifier) {
    // URLEncoder leaves "." as is, so it is turned into "%2E" and the prefix holds no dot before
    // the "." that precedes the digest; "my.server" becomes "my%2Eserver".
    return URLEncoder.encode(qualifier, StandardCharsets.UTF_8).replace(".", "%2E");
  }

  private static String resolveIriPrefix(
      final Object iriParameters, final String typeQualifier) {
    try {
      final Field field = iriParameters.getClass().getDeclaredField("iriPrefix");
      field.setAccessible(true);
      final Object value = field.get(iriParameters);
      // The fallback also applies when the field holds null, a non-String or an empty string, not
      // only when it is missing or unreadable.
      if (!(value instanceof String str) || str.isEmpty()) {
        return typeQualifier;
      }
      return str;
    } catch (final NoSuchFieldException | IllegalAccessException e) {
      return typeQualifier;
    }
  }
}
