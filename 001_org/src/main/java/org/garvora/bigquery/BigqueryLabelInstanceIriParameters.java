/*
 * IRI mint parameters for a BigQuery label instance, keyed by labelKey then labelUri, with Lombok
 * accessors and a builder.
 */
package org.garvora.bigquery;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class BigqueryLabelInstanceIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("labelKey", "labelUri");

    public static final String TYPE_QUALIFIER = "bigQueryLabelInstance";


    private String labelKey;
    private String labelUri;

}
