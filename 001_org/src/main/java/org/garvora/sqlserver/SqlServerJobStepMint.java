/*
 * Builds a job step IRI from the fields named in PARAMETERS. Each field is read by reflection and
 * turned into a string, and the strings are joined with "$". The MD5 hex of that joined string is
 * appended after the base and an escaped type prefix. Equal field values give the same IRI, and
 * the minting object keeps no state between calls. iriBase is concatenated as given, so it must
 * already end with whatever separator the caller wants.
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

/**
 * Mints IRIs for SqlServerJobStep instances in the format:
 *   base + type_qualifier + "." + md5_hash
 *
 * The hash is computed from the resolved identity parameter fields,
 * separated by "$" in the order defined in SqlServerJobStepIriParameters.PARAMETERS.
 */
@Slf4j
public class SqlServerJobStepMint implements Mint<SqlServerJobStepIriParameters> {
	/**
	 * Params whose value should be included in the hash, even if null.
	 */
	private static final Set<String> includeNullValueParams = Set.of();

	@Override
	public String coinIri(String iriBase, SqlServerJobStepIriParameters parameters) {
		final var iriParamFields = SqlServerJobStepIriParameters.PARAMETERS;

		// Create a hash from all parameter fields defined in the params object.
		// Handles String, String[] and List values.
		final String hash = DigestUtils.md5Hex(iriParamFields.stream().map(fieldName -> {
			try {
				final Field field = parameters.getClass().getDeclaredField(fieldName);
				field.setAccessible(true);
				final var value = field.get(parameters);
				// Null maps to "" because includeNullValueParams is empty, so a null field hashes
				// the same as an empty string. For example, with subcontext null the input reads
				// sqlServerJobStep$ctx$$h$7$2.
				if (value == null) {
					// Some fields define that their presence must be mapped even if they are null
					return includeNullValueParams.contains(fieldName) ? null : "";
				} else if (value instanceof String[] arr) {
					// Join String arrays with $
					return String.join("$", arr);
				} else if (value instanceof List<?> list) {
					// Join lists with $
					return list.stream().map(Object::toString)
							.collect(Collectors.joining("$"));
				} else {
					return value.toString();
				}
			} catch (NoSuchFieldException | IllegalAccessException e) {
				// A missing or unreadable field logs a warning and contributes "", which keeps the
				// separator positions of the other fields unchanged.
				log.warn("Failed to access field while creating hash: {}", fieldName, e);
				return "";
			}
		}).collect(Collectors.joining("$")));

		// Get the iri-prefix/type-qualifier from params (if present, using reflection)
		final String iriPrefix = resolveIriPrefix(parameters, SqlServerJobStepIriParameters.TYPE_QUALIFIER);

		// Return the base-URI, iri-prefix and hash as the final result
		return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
	}

	/**
	 * URLEncoder leaves dots unencoded, so they are replaced by hand. This stops a dot inside the
	 * prefix from being read as the "." placed before the hash.
	 */
	private static String escapeTypeQualifier(String iriPrefix) {
		return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
	}

	/**
	 * Uses a non-empty String field named iriPrefix when the parameters object declares one. The
	 * job step parameters class declares none, so the type qualifier is returned for it.
	 */
	private static String resolveIriPrefix(Object parameters, String typeQualifier) {
		try {
			final var prefixField = parameters.getClass().getDeclaredField("iriPrefix");
			prefixField.setAccessible(true);
			final var prefixValue = prefixField.get(parameters);
			if (prefixValue instanceof String str && !str.isEmpty()) {
				return str;
			}
		} catch (NoSuchFieldException | IllegalAccessException ignored) {
			// No usable iriPrefix field: fall back to the type qualifier
		}

		return typeQualifier;
	}
}
