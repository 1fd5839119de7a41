/*
 * Holds the values a Mint hashes into a Snowflake semantic view IRI, filled through the Lombok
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
public class SnowflakeSemanticViewIriParameters implements IriMintParameters {
    /**
     * Order matters because the mint joins these fields with "$" before hashing; databaseType is
     * not listed, so it never changes the IRI.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "databaseLocation", "databaseId", "schema", "semanticViewName");
    public static final String TYPE_QUALIFIER = "snowflakeSemanticView";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String semanticViewName;
    private Resource databaseType;
}
