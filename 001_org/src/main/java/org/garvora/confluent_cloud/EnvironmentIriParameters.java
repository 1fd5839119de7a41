/*
 * Holds the Lombok-generated builder and accessors for the inputs EnvironmentMint hashes, with
 * PARAMETERS giving the order of that hash.
 */
package org.garvora.confluent_cloud;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * Parameters for Confluent Cloud Environment IRI minting.
 * <p>
 * These parameters define the structural pieces of the identifier:
 * context/subcontext/typeQualifier/environmentId.
 */
@Data
@Builder
public class EnvironmentIriParameters implements IriMintParameters {

    /**
     * "TYPE_QUALIFIER" names the static constant, which the reflective lookup also reads, so the
     * qualifier text is always one segment of the hash input.
     */
    public static final List<String> PARAMETERS = List.of(
            "context",
            "subcontext",
            "TYPE_QUALIFIER",
            "environmentId"
    );

    public static final String TYPE_QUALIFIER = "confluent-cloud-environment";

    private String context;
    private String subcontext;
    private String environmentId;

}
