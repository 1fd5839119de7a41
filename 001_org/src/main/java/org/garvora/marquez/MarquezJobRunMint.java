/*
 * Coins a repeatable job-run IRI from the base, a URL-encoded prefix and an MD5 hex digest of the
 * parameter values. Values are read reflectively by the names in
 * MarquezJobRunIriParameters.PARAMETERS. A field missing from the class hashes as an empty string
 * after a logged warning, so PARAMETERS and the declared fields must stay in step.
 */
package org.garvora.marquez;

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
public class MarquezJobRunMint implements Mint<MarquezJobRunIriParameters> {

  /**
   * Empty, so a null field always hashes as an empty string.
   */
  private static final Set<String> includeNullValueParams = Set.of();

  @Override
  public String coinIri(
      String iriBase,
      MarquezJobRunIriParameters parameters) {

    // Hash the parameter values, read by field name in PARAMETERS order and joined by '$'.
    List<String> fieldNames = MarquezJobRunIriParameters.PARAMETERS;
    // Example: context c, subcontext s and id r1 join to c$s$marquez-job-run$r1. MD5 turns that
    // string into a 32-character hex suffix.
    String hash = DigestUtils.md5Hex(
        fieldNames.stream()
            .map(fieldName -> {
              try {
                Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(parameters);
                if (value == null) {
                  return includeNullValueParams.contains(fieldName) ? null : "";
                }
                // Array and List values are joined with $, the same separator used between fields.
                if (value instanceof String[]) {
                  return String.join("$", (String[]) value);
                }
                if (value instanceof List) {
                  return ((List<?>) value).stream().map(Object::toString)
                      .collect(Collectors.joining("$"));
                }
                return value.toString();
              } catch (NoSuchFieldException | IllegalAccessException e) {
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
              }
            })
            .collect(Collectors.joining("$")));

    String iriPrefix = resolveIriPrefix(parameters, MarquezJobRunIriParameters.TYPE_QUALIFIER);
    return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
  }

  private static String escapeTypeQualifier(String iriPrefix) {
    // Encoded dots become %2E so that the separator before the hash is the only literal dot added
    // after the base.
    return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
  }

  /**
   * A non-empty String iriPrefix field overrides the type qualifier. MarquezJobRunIriParameters
   * has no such field, so marquez-job-run is used.
   */
  private static String resolveIriPrefix(Object parameters, String typeQualifier) {
    try {
      Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
      prefixField.setAccessible(true);
      Object prefixValue = prefixField.get(parameters);
      if (prefixValue instanceof String prefix && !prefix.isEmpty()) {
        return prefix;
      }
    } catch (NoSuchFieldException | IllegalAccessException e) {
      // Ignore missing iriPrefix fields and fall back to the type qualifier.
    }
    return typeQualifier;
  }

}
