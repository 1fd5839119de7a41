/*
 * Holds the values that identify one Snowflake task; SnowflakeTaskMint reads them reflectively and
 * hashes the fields named in PARAMETERS, in that order.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class SnowflakeTaskIriParameters implements IriMintParameters {

    /**
     * Each entry must match a field name exactly; a name with no matching field is logged and
     * hashed as an empty string.
     */
    public static final List<String> PARAMETERS = List.of(
        "TYPE_QUALIFIER",
        "context",
        "subcontext",
        "databaseLocation",
        "databaseId",
        "schema",
        "taskName"
    );
    public static final String TYPE_QUALIFIER = "task";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String taskName;

    /**
     * This field is not listed in PARAMETERS, so it never affects the minted IRI.
     */
    private Resource databaseType;
}
