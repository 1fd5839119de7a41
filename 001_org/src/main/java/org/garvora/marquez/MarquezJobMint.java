/*
 * Coins a repeatable job IRI from the base, a URL-encoded prefix and an MD5 hex digest of the
 * parameter values. Values are read reflectively by the names in
 * MarquezJobIriParameters.PARAMETERS. A field renamed without updating that list hashes as an
 * empty string, and the only sign of it is a logged warning.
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
public class MarquezJobMint implements Mint<MarquezJobIriParameters> {

  /**
   * Empty, so every null field contributes an empty string rather than null.
   */
  private static final Set<String> includeNullValueParams = Set.of();

  @Override
  public String coinIri(
      String iriBase,
      MarquezJobIriParameters parameters) {

    // Hash the parameter values, read by field name in PARAMETERS order and joined by '$'.
    List<String> fieldNames = MarquezJobIriParameters.PARAMETERS;
    // Example: context c, subcontext null, namespace ns and name job1 join to
    // c$$marquez-job$ns$job1. The 32-character MD5 hex of that string becomes the IRI suffix.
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
                // String arrays and Lists are flattened with the same $ separator as the outer
                // join.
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

    String iriPrefix = resolveIriPrefix(parameters, MarquezJobIriParameters.TYPE_QUALIFIER);
    return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
  }

  private static String escapeTypeQualifier(String iriPrefix) {
    // URLEncoder leaves dots as they are, so they are replaced with %2E. That leaves the dot
    // before the hash as the only literal dot added after the base.
    return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
  }

  /**
   * Returns a non-empty String iriPrefix field when the parameters class declares one.
   * MarquezJobIriParameters declares none, so the type qualifier is returned.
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
