/*
 * Mints an agent job IRI by reading each field named in PARAMETERS reflectively, joining their
 * text with "$", and appending the MD5 hex of that string to the base and the type qualifier.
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
public class SqlServerAgentJobMint implements Mint<SqlServerAgentJobIriParameters> {
	private static final Set<String> includeNullValueParams = Set.of();

	@Override
	public String coinIri(String iriBase, SqlServerAgentJobIriParameters parameters) {
		List<String> fieldNames = SqlServerAgentJobIriParameters.PARAMETERS;
		String hash = DigestUtils.md5Hex(fieldNames.stream()
				.map(fieldName -> {
					try {
						Field field = parameters.getClass().getDeclaredField(fieldName);
						field.setAccessible(true);
						// TYPE_QUALIFIER is static, so get ignores the instance and yields
						// "sqlServerAgentJob"; e.g. context "c", subcontext null, host "h" and
						// jobId "7" hash "sqlServerAgentJob$c$$h$7".
						Object value = field.get(parameters);
						// A null field becomes "", so null and an empty string produce the same
						// hash.
						if (value == null) {
							return includeNullValueParams.contains(fieldName) ? null : "";
						}
						else if (value instanceof String[]) {
							return String.join("$", (String[]) value);
						}
						else if (value instanceof List) {
							// Join the elements of a list with a "$" separator
							return ((List<?>) value).stream()
									.map(Object::toString)
									.collect(Collectors.joining("$"));
						}
						else {
							return value.toString();
						}
					}
					catch (NoSuchFieldException | IllegalAccessException e) {
						// Log the exception at the WARN level
						log.warn("Failed to access field while creating hash: {}", fieldName, e);
						// A missing or unreadable field is logged and counts as empty instead of
						// failing the mint.
						return "";
					}
				})
				.collect(Collectors.joining("$")));
		String iriPrefix = resolveIriPrefix(parameters, SqlServerAgentJobIriParameters.TYPE_QUALIFIER);
		return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
	}

	private static String escapeTypeQualifier(String iriPrefix) {
		// URLEncoder leaves "." unencoded, so it is escaped by hand to keep the dot before the
		// hash as the only one.
		return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
	}

	private static String resolveIriPrefix(Object parameters, String typeQualifier) {
		try {
			// A parameters class without an iriPrefix field, such as this one, falls back to the
			// type qualifier, and so does a null, non-String or empty value.
			Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
			prefixField.setAccessible(true);
			Object prefixValue = prefixField.get(parameters);
			if (!(prefixValue instanceof String prefix) || prefix.isEmpty()) {
				return typeQualifier;
			}
			return prefix;
		}
		catch (NoSuchFieldException | IllegalAccessException e) {
			return typeQualifier;
		}
	}
}
