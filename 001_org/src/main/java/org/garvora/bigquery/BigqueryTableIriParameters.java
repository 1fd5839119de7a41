/*
 * IRI mint parameters for a BigQuery table, with Lombok accessors and a builder. The fields and
 * the "tbl" qualifier are those of KosTerms' table IRIs, so a table cataloged through
 * BigqueryTableMint has the IRI the lineage writers coin for it (they leave schema null too).
 */
package org.garvora.bigquery;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class BigqueryTableIriParameters implements IriMintParameters {

    public static final String TYPE_QUALIFIER = "tbl";

    private String context;
    private String subcontext;
    private String dbLocation;
    private String dbId;
    private String schema;
    private String table;

}
