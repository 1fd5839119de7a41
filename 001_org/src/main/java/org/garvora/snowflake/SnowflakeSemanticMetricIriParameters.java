/*
 * Bundles the inputs the metric mint hashes into an IRI; Lombok adds accessors and a builder.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@SuppressWarnings({"java:S116"})
@Data
@Builder
public class SnowflakeSemanticMetricIriParameters implements IriMintParameters {

    // The mint reads these fields by reflection in this order, so renaming a field makes it hash
    // as empty and reordering changes every IRI.
    public static final List<String> PARAMETERS = List.of(
            "context", "subcontext", "databaseLocation", "databaseId", "schema",
            "semanticViewName", "metricName");

    public static final String TYPE_QUALIFIER = "snowflakeSemanticMetric";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String semanticViewName;
    private String metricName;

    // Not listed in PARAMETERS, so it never affects the IRI.
    private Resource databaseType;
}
