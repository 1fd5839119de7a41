/*
 * Carries context, subcontext and resourceId for minting a Sigma workspace IRI through the Lombok
 * builder, and differs from the folder parameters only in its TYPE_QUALIFIER value.
 */
package org.garvora.sigma;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class SigmaWorkspaceIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS =
            List.of("context", "subcontext",
                "TYPE_QUALIFIER",
                "resourceId");

    public static final String TYPE_QUALIFIER = "sigmaWorkspace";


    private String context;
    private String subcontext;
    private String resourceId;
}
