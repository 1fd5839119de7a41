/*
 * Mints a Salesforce object IRI by MD5-hashing the parameter values and appending the hex digest
 * to a base and an escaped prefix. coinIri reads each name in
 * SalesforceObjectIriParameters.PARAMETERS by reflection, flattens it to a string, joins all of
 * them with "$" and hashes the result. It then resolves and escapes the prefix, so equal values
 * always give the same IRI.
 */
package org.garvora.salesforce;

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
public class SalesforceObjectMint
implements Mint< SalesforceObjectIriParameters > {
    /**
     * Empty, so every null field is hashed as an empty string and its "$" slot still appears.
     */
    private static final Set< String > includeNullValueParams = Set.of();

    @Override
    public String coinIri( String iriBase, SalesforceObjectIriParameters parameters ) {
        List< String > fieldNames = SalesforceObjectIriParameters.PARAMETERS;
        // Example: context "a", subcontext null, organizationId "00D" and objectName "Account"
        // join to "a$$sf-object$00D$Account", whose md5Hex is 32 lowercase hex characters.
        String hash = DigestUtils.md5Hex( fieldNames
            .stream()
            .map( fieldName -> {
                try {
                    // getDeclaredField also finds the static TYPE_QUALIFIER, and Field.get ignores
                    // the instance for a static field, so "sf-object" is read here.
                    Field field = parameters.getClass().getDeclaredField( fieldName );
                    field.setAccessible( true );
                    Object value = field.get( parameters );
                    if( value == null ) {
                        return includeNullValueParams.contains( fieldName ) ? null : "";
                    }
                    else if( value instanceof String[] ) {
                        return String.join( "$", ( String[] )value );
                    }
                    else if( value instanceof List ) {
                        return ( ( List< ? > )value ).stream()
                                .map( Object::toString )
                                .collect( Collectors.joining( "$" ) );
                    }
                    else {
                        return value.toString();
                    }
                }
                catch( NoSuchFieldException | IllegalAccessException e ) {
                    // A missing or unreadable field is logged and hashed as empty, so minting
                    // still succeeds.
                    log.warn( "Failed to access field while creating hash: {}", fieldName, e );
                    return "";
                }
            } )
            .collect( Collectors.joining( "$" ) ) );

        // SalesforceObjectIriParameters declares no iriPrefix field, so for it this always falls
        // back to "sf-object".
        String iriPrefix = resolveIriPrefix( parameters, SalesforceObjectIriParameters.TYPE_QUALIFIER );
        return iriBase + escapeTypeQualifier( iriPrefix ) + "." + hash;
    }

    private static String escapeTypeQualifier( String iriPrefix ) {
        // Encoding dots as %2E keeps the "." before the hash the only dot added after iriBase;
        // "sf-object" passes through unchanged.
        return URLEncoder.encode( iriPrefix, StandardCharsets.UTF_8 ).replace( ".", "%2E" );
    }

    private static String resolveIriPrefix( Object parameters, String typeQualifier ) {
        try {
            Field prefixField = parameters.getClass().getDeclaredField( "iriPrefix" );
            prefixField.setAccessible( true );
            Object prefixValue = prefixField.get( parameters );
            if( !( prefixValue instanceof String prefix ) || prefix.isEmpty() ) {
                return typeQualifier;
            }
            return prefix;
        }
        catch( NoSuchFieldException | IllegalAccessException ignored ) {
            return typeQualifier;
        }
    }
}
