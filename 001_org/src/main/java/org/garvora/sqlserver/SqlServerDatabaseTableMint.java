/*
 * Mints a table IRI by reading each listed parameter field through reflection, joining the values
 * with $ and hashing the result with MD5. coinIri drives the work, resolveIriPrefix picks the
 * prefix and escapeTypeQualifier percent-encodes it, giving iriBase, prefix, a dot, then 32 hex
 * characters.
 */
package org.garvora.sqlserver;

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
public class SqlServerDatabaseTableMint implements Mint<SqlServerDatabaseTableIriParameters> {

    /**
     * Params whose null value is hashed as null instead of an empty string.
     */
    private static final Set<String> includeNullValueParams = Set.of();

    @Override
    public String coinIri(String iriBase, SqlServerDatabaseTableIriParameters parameters) {
        List<String> fieldNames = SqlServerDatabaseTableIriParameters.PARAMETERS;

        // Example: context a with every other field null gives the input tbl$a$$$$$, because the
        // static TYPE_QUALIFIER entry is read like any other field and yields tbl.
        String hash = DigestUtils.md5Hex(
            fieldNames.stream()
              .map(fieldName -> {
                  try {
                      Field field = parameters.getClass().getDeclaredField(fieldName);
                      field.setAccessible(true);
                      Object value = field.get(parameters);

                      // The set is empty, so every null becomes an empty string; a null returned
                      // here would be joined as the text null.
                      if (value == null) {
                          return includeNullValueParams.contains(fieldName)
                              ? null
                              : "";
                      } else {
                          // Array and list values are flattened with the same $ separator that
                          // goes between fields.
                          if (value instanceof String[]) {
                              return String.join("$", (String[]) value);
                          } else if (value instanceof List<?>) {
                              return ((List<?>) value)
                                  .stream()
                                  .map(Object::toString)
                                  .collect(Collectors.joining("$"));
                          } else {
                              return value.toString();
                          }
                      }
                  } catch (NoSuchFieldException | IllegalAccessException e) {
                      // A missing or unreadable field hashes as empty, so the IRI is still
                      // produced but no longer reflects that field's value.
                      log.warn("Failed to access field while creating hash: {}", fieldName, e);
                      return "";
                  }
        }).collect(Collectors.joining("$")));

        // The parameters class declares no iriPrefix field, so this resolves to tbl.
        String iriPrefix = resolveIriPrefix(parameters, SqlServerDatabaseTableIriParameters.TYPE_QUALIFIER);
        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    private static String escapeTypeQualifier(String iriPrefix) {
        // Encoding dots as %2E keeps the dot before the hash the only one after iriBase.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    private static String resolveIriPrefix(Object parameters, String typeQualifier) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            Object prefixValue = prefixField.get(parameters);
            if (prefixValue instanceof String prefix && !prefix.isEmpty()) {
                return prefix;
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // fallback to default
        }
        return typeQualifier;
    }
}
