/*
 * IRI mint parameters for a BigQuery label, identified only by labelName, with Lombok accessors
 * and a builder.
 */
package org.garvora.bigquery;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class BigqueryLabelIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("labelName");

    public static final String TYPE_QUALIFIER = "bigQueryLabel";


    private String labelName;

}
