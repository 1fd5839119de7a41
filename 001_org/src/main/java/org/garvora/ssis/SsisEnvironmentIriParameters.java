/*
 * Holds the values that SsisEnvironmentMint hashes into an environment IRI, with Lombok getters,
 * setters, builder, equality and toString.
 */
package org.garvora.ssis;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@Builder
public class SsisEnvironmentIriParameters implements IriMintParameters {
    /**
     * SsisEnvironmentMint reads these names reflectively in this order. "TYPE_QUALIFIER" resolves
     * to the static constant, so "ssisEnvironment" is part of every hash.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "ssisHost", "resourceType", "folderId", "environmentId");
    public static final String TYPE_QUALIFIER = "ssisEnvironment";
    private String context;
    private String subcontext;
    private String ssisHost;
    private String resourceType;
    private String folderId;
    private String environmentId;


}
