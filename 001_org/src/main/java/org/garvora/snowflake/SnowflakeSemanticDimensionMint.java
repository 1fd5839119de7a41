/*
 * Mints a dimension IRI from the parameter fields named in PARAMETERS. It reads them reflectively,
 * joins their string forms with "$", hashes the result with MD5, and appends the hex digest to the
 * base IRI after an encoded type segment. Equal parameter values therefore always yield the same
 * IRI.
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
public class SnowflakeSemanticDimensionMint implements Mint<SnowflakeSemanticDimensionIriParameters> {

	/**
	 * This set is empty, so every null field adds an empty segment to the hashed string.
	 */
	private static final Set<String> includeNullValueParams = Set.of(
	);

	@Override
	public String coinIri(String iriBase, SnowflakeSemanticDimensionIriParameters parameters) {

		List<String> parameterNames = SnowflakeSemanticDimensionIriParameters.PARAMETERS;
		// Example: context "c" with the other six fields null gives "c$$$$$$", which is seven
		// segments joined by six separators. Array and List values are flattened with the same "$"
		// separator.
		String paramString = parameterNames.stream().map(name -> {
			try {
				// getDeclaredField finds only fields declared directly on the runtime class, not
				// inherited ones.
				Field field = parameters.getClass().getDeclaredField(name);
				field.setAccessible(true);
				Object value = field.get(parameters);
				if (value == null) return includeNullValueParams.contains(name) ? null : "";
				else if (value instanceof String[]) return String.join("$", (String[])value);
 				else if (value instanceof List) return (String)((List)value).stream().map(Object::toString).collect(Collectors.joining("$"));
 				else return value.toString();
 			} catch (NoSuchFieldException | IllegalAccessException e) {
				// A missing or inaccessible field is logged and hashed as an empty segment, so an
				// IRI is still returned.
				log.warn("Failed to access field while creating hash: {}", name, e);
				return "";
			}
		}).collect(Collectors.joining("$"));

		String hash = DigestUtils.md5Hex(paramString);
		// The parameters class shown declares no iriPrefix field, so this resolves to
		// TYPE_QUALIFIER.
		String typeQualifier = resolveIriPrefix(parameters, SnowflakeSemanticDimensionIriParameters.TYPE_QUALIFIER);
		// Result shape: iriBase, then the encoded qualifier, then ".", then 32 hex characters.
		// Nothing is inserted between iriBase and the qualifier.
		return iriBase + escapeTypeQualifier(typeQualifier) + "." + hash;
	}

	private static String escapeTypeQualifier(String typeQualifier) {
		// URLEncoder leaves "." as is, so it is replaced with %2E. This keeps the dot before the
		// hash the only literal one.
		return URLEncoder.encode(typeQualifier, StandardCharsets.UTF_8).replace(".", "%2E");
	}

	private static String resolveIriPrefix(Object parameters, String fallback) {
		try {
			Field field = parameters.getClass().getDeclaredField("iriPrefix");
			field.setAccessible(true);
			Object value = field.get(parameters);
			// A null, empty or non-String iriPrefix value falls back to the default.
			if (value instanceof String && !((String)value).isEmpty()) return (String)value;
			return fallback;
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return fallback;
		}
	}

}
