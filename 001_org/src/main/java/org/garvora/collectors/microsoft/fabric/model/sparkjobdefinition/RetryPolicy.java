/*
 * The retry policy of a Spark job definition; SparkJobDefinitionInfo only holds it, so no member
 * is bound yet.
 */
package org.garvora.collectors.microsoft.fabric.model.sparkjobdefinition;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RetryPolicy {
}
