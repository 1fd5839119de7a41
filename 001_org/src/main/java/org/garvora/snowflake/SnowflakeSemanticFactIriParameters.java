/*
 * Immutable-by-builder value holder for the inputs used to mint a Snowflake semantic fact IRI,
 * read reflectively by the mint.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class SnowflakeSemanticFactIriParameters implements IriMintParameters {

    /**
     * The order of these names fixes the order of values in the hash input, and databaseType is
     * absent, so it never affects the IRI.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "databaseLocation", "databaseId", "schema", "semanticViewName", "factName");

    public static final String TYPE_QUALIFIER = "snowflakeSemanticFact";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String semanticViewName;
    private String factName;

    private Resource databaseType;

}
