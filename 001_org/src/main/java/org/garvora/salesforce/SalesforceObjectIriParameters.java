/*
 * Holds the four string values that SalesforceObjectMint hashes into an object IRI, with
 * Lombok-generated builder and accessors.
 */
package org.garvora.salesforce;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SalesforceObjectIriParameters implements IriMintParameters {
    public static final String TYPE_QUALIFIER = "sf-object";
    public static final List<String> PARAMETERS;
    private String context;
    private String subcontext;
    private String organizationId;
    private String objectName;
    static {
        // The mint reads these names by reflection in this order, so reordering them changes every
        // minted hash; "TYPE_QUALIFIER" names the static constant, so its value is hashed too.
        PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "organizationId", "objectName");
    }
}
