package org.garvora.collectors.databricks.model.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Domain model representing a Databricks pipeline.
 *
 * The model captures both the operational metadata (name, state, timestamps)
 * and the specification of each pipeline.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Pipeline {

    /**
     * User name of the pipeline creator.
     */
    @JsonProperty("creator_user_name")
    private String creatorUserName;

    /**
     * User that the pipeline runs as.
     */
    @JsonProperty("run_as_user_name")
    private String runAsUserName;

    /**
     * User-defined name of the pipeline.
     */
    private String name;

    /**
     * Identifier of the pipeline.
     */
    @JsonProperty("pipeline_id")
    private String pipelineId;

    /**
     * Current state of the pipeline.
     */
    private String state;

    /**
     * Timestamp of when the pipeline was last modified.
     */
    @JsonProperty("last_modified")
    private long lastModified;

    /**
     * Specification of the pipeline.
     */
    private PipelineSpecification spec;
}
