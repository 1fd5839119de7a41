/*
 * Carries the values that identify an environment variable for IRI minting, namely host, resource
 * type, owning environment id and variable name, with Lombok accessors and builder.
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
public class SsisEnvironmentVariableIriParameters implements IriMintParameters {
    /**
     * Each name matches an instance field except "TYPE_QUALIFIER", which names the static constant
     * below. The list order fixes the order in which the values are joined.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "ssisHost", "resourceType", "environmentId", "variableName");
    public static final String TYPE_QUALIFIER = "ssisEnvironmentVariable";
    private String context;
    private String subcontext;
    private String ssisHost;
    private String resourceType;
    private String environmentId;
    private String variableName;


}
