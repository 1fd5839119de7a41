/*
 * IRI mint parameters for a BigQuery project, identified only by projectName, with Lombok
 * accessors and a builder.
 */
package org.garvora.bigquery;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class BigqueryProjectIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("projectName");

    public static final String TYPE_QUALIFIER = "bigqueryProject";

    private String projectName;

}
