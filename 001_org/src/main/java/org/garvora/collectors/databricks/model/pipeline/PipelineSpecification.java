/*
 * The specification of a Databricks pipeline (the "spec" object of the pipelines API); Pipeline
 * only holds it, so no member is bound yet.
 */
package org.garvora.collectors.databricks.model.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PipelineSpecification {
}
