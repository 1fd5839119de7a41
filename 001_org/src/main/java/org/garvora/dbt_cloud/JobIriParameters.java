/*
 * Holds the inputs from which JobMint coins a job IRI; Lombok generates the builder and accessors
 * for context and objectId.
 */
package org.garvora.dbt_cloud;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class JobIriParameters implements IriMintParameters {
    /**
     * The order fixes the hash input order; TYPE_QUALIFIER names the static constant below.
     */
    public static final List<String> PARAMETERS = List.of("context", "TYPE_QUALIFIER", "objectId");
    public static final String TYPE_QUALIFIER = "dbt-cloud-job";

    private String context;
    private String objectId;
}
