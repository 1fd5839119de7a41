/*
 * Carries the string values hashed into an activity IRI, and a fixed list naming which fields the
 * mint hashes and in what order.
 */
package org.garvora.microsoft.fabric;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * Holds parameters for a data transformation activity IRI
 * (type qualifier "activity").
 */
@Builder
@Data
public class DataTransformationActivityIriParameters implements IriMintParameters {

    private String context;
    private String subcontext;
    private String pipelineId;
    private String resourceName;

    /**
     * Sets the hash order; TYPE_QUALIFIER names the static constant below, so every hash input
     * includes activity.
     */
    public static final List<String> PARAMETERS = List.of(
            "context",
            "subcontext",
            "TYPE_QUALIFIER",
            "pipelineId",
            "resourceName"
    );

    /** Type qualifier for IRI group (either .../iriPrefix or this default) */
    public static final String TYPE_QUALIFIER = "activity";
}
