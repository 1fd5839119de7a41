/*
 * Holds the inputs from which SnowflakeSemanticDimensionMint builds a dimension IRI. Lombok
 * generates the builder, getters, setters, equality and toString from the fields.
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
 * Parameters to compute the IRI for the class SnowflakeSemanticDimension
 */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SnowflakeSemanticDimensionIriParameters implements IriMintParameters {

	/**
	 * The mint reads these fields by name, in this order, and joins their values with "$".
	 * Reordering, renaming or adding an entry changes every minted IRI. databaseType is not listed
	 * here, so it never affects the hash.
	 */
	public static final List<String> PARAMETERS = List.of(
 	"context",
 	"subcontext",
 	"databaseLocation",
 	"databaseId",
 	"schema",
 	"semanticViewName",
 	"dimensionName");

	/**
	 * Type segment used in the IRI when no non-empty iriPrefix value overrides it.
	 */
	public static final String TYPE_QUALIFIER = "snowflakeSemanticDimension";

 	/**
 	 * context of the resource
 	 */
	private String context;
 	/**
 	 * subcontext of the resource
 	 */
	private String subcontext;
 	/**
 	 * location of the database
 	 */
	private String databaseLocation;
 	/**
 	 * ID of the database
 	 */
	private String databaseId;
 	/**
 	 * schema
 	 */
	private String schema;
 	/**
 	 * name of the semantic view
 	 */
	private String semanticViewName;
 	/**
 	 * name of the dimension
 	 */
	private String dimensionName;
 	/**
 	 * type of the database
 	 */
	private Resource databaseType;

}
