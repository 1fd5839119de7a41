/*
 * Mints a kos:Policy IRI made of the base, an escaped type qualifier, a dot and an MD5 hex digest
 * of the policy fields. coinIri reads each name in SnowflakePolicyIriParameters.PARAMETERS by
 * reflection and turns each value into text. It joins the pieces with "$" and hashes the result,
 * then resolveIriPrefix picks the qualifier and escapeTypeQualifier escapes it.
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
public class SnowflakePolicyMint implements Mint<SnowflakePolicyIriParameters> {
  /**
   * Holds every hashed field name, so a null field is passed on as null rather than as an empty
   * string.
   */
  private static final Set<String> includeNullValueParams =
      Set.of(
          "context", "subcontext", "location", "id", "policySchema", "policyType", "policyName", "iriPrefix");

  @Override
  public String coinIri(String iriBase, SnowflakePolicyIriParameters parameters) {
    List<String> fieldNames = SnowflakePolicyIriParameters.PARAMETERS;
    String elements =
        fieldNames.stream()
            .map(
                (n) -> {
                  try {
                    Field field = parameters.getClass().getDeclaredField(n);
                    field.setAccessible(true);
                    Object obj = field.get(parameters);
                    if (obj == null) {
                      // Collectors.joining writes a null element as the text "null". With context
                      // "a" and all other fields null, the hash input is
                      // "a$null$null$null$null$null$null".
                      return includeNullValueParams.contains(n) ? null : "";
                    }
                    // Array and list values are flattened with the same "$" separator that sits
                    // between fields.
                    if (obj instanceof String[]) {
                      String[] strings = (String[]) obj;
                      return String.join("$", strings);
                    }
                    if (obj instanceof List) {
                      List<?> strings = (List<?>) obj;
                      return strings.stream().map(Object::toString).collect(Collectors.joining("$"));
                    }
                    return obj.toString();
                  } catch (NoSuchFieldException | IllegalAccessException e) {
                    // A missing or inaccessible field adds an empty element and a warning instead
                    // of failing the mint.
                    log.warn("Failed to access field while creating hash: {}", n, e);
                    return "";
                  }
                })
            .collect(Collectors.joining("$"));
    String rdfType = "TYPE_QUALIFIER";
    String hash = DigestUtils.md5Hex(elements);
    String iriPrefix = resolveIriPrefix(parameters, rdfType);
    String type = escapeTypeQualifier(iriPrefix);
    // Equal field values always give the same IRI; with iriPrefix unset this is iriBase +
    // "TYPE_QUALIFIER." + 32 hex digits.
    return iriBase + type + "." + hash;
  }

  private static String escapeTypeQualifier(String iriPrefix) {
    // URLEncoder leaves dots as they are, so dots are encoded by hand to keep the last dot as the
    // only qualifier-hash separator. For example, "kos.Policy" becomes "kos%2EPolicy".
    return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
  }

  private static String resolveIriPrefix(Object parameters, String rdfType) {
    try {
      Field iriPrefixField = parameters.getClass().getDeclaredField("iriPrefix");
      iriPrefixField.setAccessible(true);
      Object iriPrefixValue = iriPrefixField.get(parameters);
      // A null, empty or non-String prefix, or a reflection failure, falls back to rdfType.
      if (iriPrefixValue instanceof String && !((String) iriPrefixValue).isEmpty()) {
        return (String) iriPrefixValue;
      }
    } catch (NoSuchFieldException | IllegalAccessException e) {
      // Field not present or inaccessible; fall back to default prefix.
    }
    return rdfType;
  }
}
