/*
 * Holds the values a Snowflake table IRI is minted from; Lombok generates the builder and
 * accessors, and SnowflakeDatabaseTableMint reads these fields by reflection.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class SnowflakeDatabaseTableIriParameters implements IriMintParameters {

    /**
     * The order of the hash input; each entry names a declared field, and databaseType is not
     * listed, so it never changes the hash.
     */
    public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext", "databaseLocation", "databaseId", "schema", "table");

    public static final String TYPE_QUALIFIER = "tbl";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String table;
    private Resource databaseType;
}
