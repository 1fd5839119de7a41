/*
 * Lombok data holder with a builder, carrying the fields SnowflakeTagValueMint hashes into a tag
 * value IRI.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SnowflakeTagValueIriParameters implements IriMintParameters {
    /**
     * The mint hashes fields in this order, and databaseType is absent here, so it never affects
     * the IRI.
     */
    public final static List<String> PARAMETERS = List.of("context", "subcontext", "databaseLocation", "databaseId", "schema", "tag", "tagValue");
    public final static String TYPE_QUALIFIER = "snowflakeTagValue";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String tag;
    private String tagValue;
    private Resource databaseType;

}
