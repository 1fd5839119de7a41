/*
 * Holds the values that SsisParameterMint hashes, in a fixed order, to coin the IRI of an SSIS
 * parameter.
 */
package org.garvora.ssis;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * Parameters for minting an IRI for an SSIS parameter.
 */
@Data
@Builder
public class SsisParameterIriParameters implements IriMintParameters {

    /**
     * Order matters because the values are joined in this sequence before hashing.
     * "TYPE_QUALIFIER" names the static constant below, so its value "ssisParameter" is hashed
     * too.
     */
    public static final List<String> PARAMETERS = List.of(
            "context", "subcontext", "TYPE_QUALIFIER",
            "ssisHost", "resourceType", "parentId", "parameterId");

    public static final String TYPE_QUALIFIER = "ssisParameter";

    private String context;
    private String subcontext;
    private String ssisHost;
    private String resourceType;
    private String parentId;
    private String parameterId;

}
