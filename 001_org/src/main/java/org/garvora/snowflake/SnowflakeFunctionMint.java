/*
 * Builds a repeatable IRI for a Snowflake function. The fields listed in
 * SnowflakeFunctionIriParameters.PARAMETERS are read by reflection, joined with "$" in list order
 * and hashed with MD5. The hex digest follows the escaped type qualifier and a dot. The parameters
 * class declares no iriPrefix field, so resolveIriPrefix always falls back to "fn".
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
public class SnowflakeFunctionMint implements Mint<SnowflakeFunctionIriParameters> {
	private static final Set<String> includeNullValueParams = Set.of();

	@Override
	public String coinIri(String iriBase, SnowflakeFunctionIriParameters params) {
		List<String> parameterList = SnowflakeFunctionIriParameters.PARAMETERS;

		String stringToHash = parameterList.stream().map(p -> {
			try {
				// getDeclaredField also finds the static TYPE_QUALIFIER constant, and Field.get
				// ignores the instance for static fields, so "fn" is always the first value
				// hashed.
				Field field = params.getClass().getDeclaredField(p);
				field.setAccessible(true);
				Object result = field.get(params);
				if (result == null) {
					// A null value hashes as an empty string unless the parameter is listed in includeNullValueParams.
					return includeNullValueParams.contains(p) ? null : "";
				} else if (result instanceof String[] resultSa) {
					return String.join("$", resultSa);
				} else if (result instanceof List resultList) {
					return (String) resultList.stream().map(Object::toString).collect(Collectors.joining("$"));
				} else {
					return result.toString();
				}
			} catch (NoSuchFieldException | IllegalAccessException e) {
				// A missing or unreadable field is logged and hashed as empty, so minting still
				// succeeds with that field's slot left blank.
				log.warn("Failed to access field while creating hash: {}", p, e);
				return "";
			}
		}).collect(Collectors.joining("$"));
		// For example, with context "c", schema "s", specificName "f" and the rest null, the hash
		// input is "fn$c$$$$s$f", and the result is iriBase + "fn." + 32 lowercase hex characters.
		String hashValue = DigestUtils.md5Hex(stringToHash);

		String typeQualifierValue = resolveIriPrefix(params, SnowflakeFunctionIriParameters.TYPE_QUALIFIER);
		String typeQualifier = escapeTypeQualifier(typeQualifierValue);
		return iriBase + typeQualifier + "." + hashValue;
	}

	private static String escapeTypeQualifier(String typeQualifier) {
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
			// An empty prefix counts as absent, and so does a value that is not a String.
			if (prefixValue instanceof String prefix && !prefix.isEmpty()) {
				return prefix;
			}
		} catch (NoSuchFieldException | IllegalAccessException ignored) {
		}
		return fallbackTypeQualifier;
	}
}
