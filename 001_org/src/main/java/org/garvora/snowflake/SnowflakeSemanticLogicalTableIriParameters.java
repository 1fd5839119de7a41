/*
 * Holds the seven string fields that identify one Snowflake semantic logical table, plus a
 * database type, for SnowflakeSemanticLogicalTableMint to turn into an IRI; Lombok generates the
 * builder, accessors, equality and toString.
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

/**
 * IRI parameters for a Snowflake Semantic Logical Table instance.
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SnowflakeSemanticLogicalTableIriParameters implements IriMintParameters {

    /**
     * Field names that the mint reads by reflection, in this order, to build the hashed part of
     * the IRI, so each entry must match a declared field name exactly and reordering it changes
     * every coined IRI.
     */
    public static final List<String> PARAMETERS = List.of(
        "context",
        "subcontext",
        "databaseLocation",
        "databaseId",
        "schema",
        "semanticViewName",
        "logicalTableName"
    );

    /**
     * Used as the IRI prefix, since this class declares no iriPrefix field.
     */
    public static final String TYPE_QUALIFIER = "snowflakeSemanticLogicalTable";

    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String schema;
    private String semanticViewName;
    private String logicalTableName;
    /**
     * Not listed in PARAMETERS, so it never affects the coined IRI.
     */
    private Resource databaseType;
}
