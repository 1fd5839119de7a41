/*
 * Derives a repeatable IRI for a Snowflake database table from a parameters object. coinIri reads
 * each field named in the parameters class's PARAMETERS list by reflection and joins their string
 * forms with "$" in list order. It takes the MD5 hex of that string and appends it, after a dot,
 * to an escaped type qualifier. The qualifier is a non-empty iriPrefix field on the parameters
 * object if there is one, otherwise the literal "tbl".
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
public class SnowflakeDatabaseTableMint implements Mint<SnowflakeDatabaseTableIriParameters> {
	/**
	 * Empty, so every null field falls into the empty-string branch below.
	 */
	private static final Set<String> includeNullValueParams = Set.of();

	@Override
	public String coinIri(String iriBase, SnowflakeDatabaseTableIriParameters params) {
		List<String> parameterList = SnowflakeDatabaseTableIriParameters.PARAMETERS;

		// An empty value still keeps its separator, so the field positions stay fixed: "a"
		// followed by null gives "a$", and the same values always give the same hash.
		String stringToHash = parameterList.stream().map(p -> {
			try {
				Field field = params.getClass().getDeclaredField(p);
				field.setAccessible(true);
				Object result = field.get(params);
				if (result == null) {
					// A null value hashes as an empty string unless the parameter is listed in includeNullValueParams.
					return includeNullValueParams.contains(p) ? null : "";
				} else if (result instanceof String[] resultSa) {
					return String.join("$", resultSa);
				} else if (result instanceof List resultList) {
					// The raw List type makes collect return Object, hence the cast; the elements
					// are joined with the same "$" used between fields.
					return (String) resultList.stream().map(Object::toString).collect(Collectors.joining("$"));
				} else {
					return result.toString();
				}
			} catch (NoSuchFieldException | IllegalAccessException e) {
				log.warn("Failed to access field while creating hash: {}", p, e);
				return "";
			}
		}).collect(Collectors.joining("$"));
		String hashValue = DigestUtils.md5Hex(stringToHash);

		String typeQualifierValue = resolveIriPrefix(params, "tbl");
		String typeQualifier = escapeTypeQualifier(typeQualifierValue);
		return iriBase + typeQualifier + "." + hashValue;
	}

	private static String escapeTypeQualifier(String typeQualifier) {
		// URLEncoder leaves "." as it is, so it is escaped by hand to keep the dot before the hash
		// the only literal dot; "a.b" becomes "a%2Eb".
		return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
	}

	/**
	 * Returns the custom iriPrefix from parameters if available, otherwise the type qualifier.
	 */
	private static String resolveIriPrefix(Object params, String fallbackTypeQualifier) {
		try {
			Field prefixField = params.getClass().getDeclaredField("iriPrefix");
			prefixField.setAccessible(true);
			Object prefixValue = prefixField.get(params);
			if (prefixValue instanceof String prefix && !prefix.isEmpty()) {
				return prefix;
			}
		} catch (NoSuchFieldException | IllegalAccessException ignored) {
		}
		return fallbackTypeQualifier;
	}
}
