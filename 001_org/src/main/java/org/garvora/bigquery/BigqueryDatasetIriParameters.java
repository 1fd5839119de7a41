/*
 * IRI mint parameters for a BigQuery dataset: projectName and datasetId, read in PARAMETERS order,
 * with Lombok accessors and a builder.
 */
package org.garvora.bigquery;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class BigqueryDatasetIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("projectName", "datasetId");

    public static final String TYPE_QUALIFIER = "bigqueryDataset";

    private String projectName;
    private String datasetId;

}
