/*
 * Coins the IRI for a QlikReplicateTaskExecution resource from the fields listed in
 * QlikReplicateTaskExecutionIriParameters.PARAMETERS. Their values are read by reflection in list
 * order, joined with "$" and hashed to 32 hex characters with MD5. The prefix from
 * resolveIriPrefix is escaped and placed between iriBase and ".", and the digest follows.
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
 * IRI mint for QlikReplicateTaskExecution resources.
 *
 * <p>The IRI is the escaped prefix followed by an MD5 hash of the parameter values joined by "$".
 */
@Slf4j
public class QlikReplicateTaskExecutionMint implements Mint<QlikReplicateTaskExecutionIriParameters> {

  private static final Set<String> includeNullValueParams = Set.of();

  @Override
  public String coinIri(
      final String iriBase, final QlikReplicateTaskExecutionIriParameters iriParameters) {
    // The list names the static TYPE_QUALIFIER too; getDeclaredField finds static fields and
    // Field.get ignores the instance for them, so "qlikReplicateTaskExecution" is hashed third.
    final List<String> fields = QlikReplicateTaskExecutionIriParameters.PARAMETERS;
    // With context "c", subcontext null, serverName "s", taskName "t" and executionId "7", the
    // hashed text is "c$$qlikReplicateTaskExecution$s$t$7".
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
                          return includeNullValueParams.contains(fieldName) ? null : "";
                        } else if (value instanceof String[] array) {
                          // Array and List values reuse the "$" separator, with list elements
                          // converted through toString.
                          return String.join("$", array);
                        } else if (value instanceof List<?> list) {
                          return list.stream()
                              .map(Object::toString)
                              .collect(Collectors.joining("$"));
                        }
                        return value.toString();
                      } catch (final NoSuchFieldException | IllegalAccessException e) {
                        log.warn("Failed to access field while creating hash: {}", fieldName, e);
                        return "";
                      }
                    })
                .collect(Collectors.joining("$")));
    // The parameter class declares no iriPrefix, so the lookup falls back to
    // "qlikReplicateTaskExecution".
    final String iriPrefix =
        resolveIriPrefix(iriParameters, "qlikReplicateTaskExecution");
    // iriBase is prepended as given, so any separator it needs must already end it.
    return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
  }

  private static String escapeTypeQualifier(final String qualifier) {
    return URLEncoder.encode(qualifier, StandardCharsets.UTF_8).replace(".", "%2E");
  }

  private static String resolveIriPrefix(
      final Object iriParameters, final String typeQualifier) {
    try {
      final Field field = iriParameters.getClass().getDeclaredField("iriPrefix");
      field.setAccessible(true);
      final Object value = field.get(iriParameters);
      if (!(value instanceof String str) || str.isEmpty()) {
        return typeQualifier;
      }
      return str;
    } catch (final NoSuchFieldException | IllegalAccessException e) {
      return typeQualifier;
    }
  }
}
