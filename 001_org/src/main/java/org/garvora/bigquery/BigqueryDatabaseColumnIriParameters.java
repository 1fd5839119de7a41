package org.garvora.bigquery;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * Holds the values that identify a BigQuery column for IRI minting, with Lombok accessors and a
 * builder.
 */
@Data
@Builder
public class BigqueryDatabaseColumnIriParameters implements IriMintParameters {

    /**
     * The mint reads these names reflectively in this order; the static TYPE_QUALIFIER is found
     * too and adds "col" to the hash.
     */
    public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext", "dbLocation", "dbId", "schema", "table", "column");

    public static final String TYPE_QUALIFIER = "col";

    private String context;
    private String subcontext;
    private String dbLocation;
    private String dbId;
    private String schema;
    private String table;
    private String column;

}
