/*
 * Coins a repeatable IRI for a QlikReplicateTask from its parameters. Each name in PARAMETERS is
 * read by reflection, turned into a string, joined with "$" and hashed with MD5. The IRI is the
 * base, an escaped prefix, a dot and the hex hash, so equal parameter values always give the same
 * IRI.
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

@Slf4j
public class QlikReplicateTaskMint 
implements Mint<QlikReplicateTaskIriParameters> {

	/**
	 * This set is empty, so every null field hashes as an empty string.
	 */
	private static final Set<String> includeNullValueParams = Set.of();
	
	@Override
	public String coinIri(String iriBase, QlikReplicateTaskIriParameters parameters) {
		
		// Example: context "a", subcontext null, serverName "s" and taskName "t" give the input
		// "a$$qlikReplicateTask$s$t". The order comes from PARAMETERS, so reordering that list
		// changes every minted IRI.
		String hash = DigestUtils.md5Hex(QlikReplicateTaskIriParameters.PARAMETERS.stream()
				.map(field -> {
					try {
						Field f = parameters.getClass().getDeclaredField(field);
						f.setAccessible(true);
						Object value = f.get(parameters);
						
						if (value == null) {
							return includeNullValueParams.contains(field) ? null : "";
						}
						
						// Arrays and lists are joined with the same "$" as the fields, so
						// ["x","y"] hashes the same as the string "x$y".
						if (value instanceof String[]) {
							String[] stringArray = (String[]) value;
							return String.join("$", stringArray);
						} 
						
						if (value instanceof List<?>) {
							List<?> stringList = (List<?>) value;
							return stringList.stream().map(Object::toString).collect(Collectors.joining("$"));
						}
						
						return value.toString();
					} catch (NoSuchFieldException | IllegalAccessException e) {
						// A missing or unreadable field adds an empty segment instead of aborting,
						// so the IRI is still minted.
						log.warn("Failed to access field while creating hash: {}", field, e);
						return "";
					}
				})
				.collect(Collectors.joining("$"))
		);

		// Falls back to the type qualifier unless the parameters carry a non-empty String field
		// named iriPrefix.
		String iriPrefix = resolveIriPrefix(parameters, QlikReplicateTaskIriParameters.TYPE_QUALIFIER);

		return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
	}
	
	private static String escapeTypeQualifier(String iriPrefix) {
		String result;
		result = URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8);
		// URLEncoder leaves dots as they are; escaping them keeps the dot before the hash the only
		// one in that part of the IRI.
		result = result.replace(".", "%2E");
		return result;
	}

	private static String resolveIriPrefix(Object parameters, String typeQualifier) {
		try {
			Field prefix = parameters.getClass().getDeclaredField("iriPrefix");
			prefix.setAccessible(true);
			Object value = prefix.get(parameters);
			// A null or non-String value falls through to the type qualifier below.
			if (value instanceof String str) {
				return str.isEmpty() ? typeQualifier : str;
			}
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return typeQualifier;
		}
		return typeQualifier;
	}
}
