/*
 * Mints QlikReplicateEndpoint IRIs as the base, an escaped prefix, a dot and an MD5 hex hash. The
 * hash input is each field named in PARAMETERS, read by reflection, turned into text and joined
 * with "$". The prefix is a non-empty iriPrefix field if the parameters have one, otherwise the
 * type qualifier.
 */
package org.garvora.kos;

import static java.util.stream.Collectors.joining;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.digest.DigestUtils;
import org.garvora.mint.Mint;

/**
 * Mints IRIs for QlikReplicateEndpoint individuals.
 */
    
@Slf4j
public class QlikReplicateEndpointMint implements Mint<QlikReplicateEndpointIriParameters> {
        
    /**
     * Empty, so every null field hashes as "". A name listed here would return null instead, which
     * joining writes as the text null.
     */
    private static final Set<String> includeNullValueParams = Set.of();
     
    @Override
    public String coinIri(final String iriBase, final QlikReplicateEndpointIriParameters parameters) {

        //List of IRI parameters, in hashing order
        final List<String> fieldNames = QlikReplicateEndpointIriParameters.PARAMETERS;

        //Build string and hash from property values
        String hash = DigestUtils.md5Hex (fieldNames.stream().map(fieldName -> {
            try { 
	
                final Field field = parameters.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                final Object value =  field.get(parameters);
                // Null and "" hash alike: context "a", subcontext null, serverName "s" and
                // endpointName "e" give the input "a$$qlikReplicateEndpoint$s$e".
                if(value==null) {
                    return includeNullValueParams.contains(fieldName)?null:"";
                } else if (value instanceof String[]) {
                    // Elements use the same "$" as fields, so one array {"x","y"} hashes like two
                    // fields "x" and "y".
                    return String.join("$",(String[])value);
                } else if (value instanceof List) {
                    return ((List<?>) value).stream().map(Object::toString).collect(joining("$"));
                }
                return value.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) { 
                log.warn("Failed to access field while creating hash: {}", fieldName, e);
                return "";
            }
        }).collect(joining("$"))
        );

        final String iriPrefix = resolveIriPrefix(parameters,QlikReplicateEndpointIriParameters.TYPE_QUALIFIER);

        return iriBase + escapeTypeQualifier(iriPrefix) + "." + hash;
    }

    /**
     * URLEncoder leaves dots alone, hence the extra replace: a prefix "a.b" becomes "a%2Eb", which
     * keeps the dot before the hash the only one.
     */
    private static String escapeTypeQualifier(final String iriPrefix) {
        // We encode the qualifier to address iriPrefix being configurable, which may contain invalid characters.
        return URLEncoder.encode(iriPrefix, StandardCharsets.UTF_8).replace(".", "%2E");
    }

    /**
     * The parameter classes here declare no iriPrefix field, so they get typeQualifier; a null,
     * non-String or empty value gets it too.
     */
    private static String resolveIriPrefix(final Object parameters, final String typeQualifier) {
        try {
            final Field prefixField = parameters.getClass().getDeclaredField("iriPrefix");
            prefixField.setAccessible(true);
            final Object prefixValue = prefixField.get(parameters);
            if (!(prefixValue instanceof String prefix) || prefix.isEmpty()) {
                return typeQualifier;
            }

            return prefix;
        } catch (final NoSuchFieldException | IllegalAccessException e) {
            return typeQualifier;
        }
    }
}
