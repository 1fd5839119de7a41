/*
 * Holds the values a Mint hashes into a Snowflake stored procedure IRI, filled through the Lombok
 * builder, with PARAMETERS naming the fields to read.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SnowflakeStoredProcedureIriParameters implements IriMintParameters {
    /**
     * "TYPE_QUALIFIER" names the static field, which reflection also finds, so the hashed input
     * always starts with "spr"; databaseType is not listed and never affects the IRI.
     */
    public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext", "databaseLocation", "databaseId", "schema", "specificName");
    public static final String TYPE_QUALIFIER = "spr";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String specificName;
    private Resource databaseType;
}
