/*
 * Holds the values used to mint a Sigma folder IRI; Lombok generates the builder, getters,
 * setters, equals, hashCode and toString.
 */
package org.garvora.sigma;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class SigmaFolderIriParameters implements IriMintParameters {

    /**
     * Parameter names in order; TYPE_QUALIFIER names the constant below, not a field.
     */
    public static final List<String> PARAMETERS =
            List.of("context", "subcontext",
                "TYPE_QUALIFIER",
                "resourceId");

    public static final String TYPE_QUALIFIER = "sigmaFolder";

    private String context;
    private String subcontext;
    private String resourceId;
}
