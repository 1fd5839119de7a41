/*
 * Holds the values that SsisDataFlowExecutableMint hashes, in a fixed order, to coin the IRI of a
 * data flow task inside an SSIS package.
 */
package org.garvora.ssis;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SsisDataFlowExecutableIriParameters implements IriMintParameters {

    /**
     * Order matters because the values are joined in this sequence before hashing; the package is
     * the parent, and executableId is the data flow's id within it.
     */
    public static final List<String> PARAMETERS = List.of(
            "context", "subcontext", "TYPE_QUALIFIER",
            "ssisHost", "resourceType", "parentId", "executableId");

    public static final String TYPE_QUALIFIER = "ssisDataFlowExecutable";

    private String context;
    private String subcontext;
    private String ssisHost;
    private String resourceType;
    private String parentId;
    private String executableId;
}
