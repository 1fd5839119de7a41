/*
 * Holds the values a table IRI is minted from; Lombok generates the builder and accessors, and the
 * mint reads these fields by reflection.
 */
package org.garvora.sqlserver;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class SqlServerDatabaseTableIriParameters implements IriMintParameters {

    /**
     * Sets the order of the hash input, and each entry must name a declared field; databaseType is
     * not listed, so it never changes the hash.
     */
    public static final List<String> PARAMETERS = List.of(
            "TYPE_QUALIFIER",
            "context",
            "subcontext",
            "databaseLocation",
            "databaseId",
            "schema",
            "table"
    );

    public static final String TYPE_QUALIFIER = "tbl";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String table;
    private Resource databaseType;
}
