/*
 * Holds the values that SsisProjectMint hashes, in a fixed order, to coin the IRI of an SSIS
 * project.
 */
package org.garvora.ssis;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * Parameters for minting an IRI for an SSIS Project.
 */
@Data
@Builder
public class SsisProjectIriParameters implements IriMintParameters {

    /**
     * Names are resolved by reflection. "TYPE_QUALIFIER" pulls in the static value "ssisProject",
     * and reordering the list changes every minted IRI.
     */
    public static final List<String> PARAMETERS = List.of(
            "context", "subcontext", "TYPE_QUALIFIER",
            "ssisHost", "resourceType", "folderId", "projectId");

    public static final String TYPE_QUALIFIER = "ssisProject";

    private String context;
    private String subcontext;
    private String ssisHost;
    private String resourceType;
    private String folderId;
    private String projectId;

}
