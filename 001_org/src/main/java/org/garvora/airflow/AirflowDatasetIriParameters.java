/*
 * Values that AirflowDatasetMint hashes into a dataset IRI; Lombok generates the builder,
 * accessors, equals and toString for the four string fields.
 */
package org.garvora.airflow;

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
@ToString
@EqualsAndHashCode
public class AirflowDatasetIriParameters implements IriMintParameters {
    /**
     * The mint reads these names reflectively and hashes their values in this order, so reordering
     * changes every minted IRI; TYPE_QUALIFIER refers to the static constant below.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "baseUrl", "setId");
    public static final String TYPE_QUALIFIER = "airflow-dataset";

    private String context;

    private String subcontext;

    private String baseUrl;

    private String setId;

}
