/*
 * Holds the values from which a function IRI is minted; Lombok generates the accessors and a
 * builder.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.apache.jena.rdf.model.Resource;
import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SnowflakeFunctionIriParameters implements IriMintParameters {
	/**
	 * The order fixes the hash input, and each name must match a declared field. databaseType is
	 * not listed, so it never affects the IRI.
	 */
	public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext", "databaseLocation", "databaseId", "schema", "specificName");
	public static final String TYPE_QUALIFIER = "fn";

	private String context;
	private String subcontext;
	private String databaseLocation;
	private String databaseId;
	private String schema;
	private String specificName;
	private Resource databaseType;
}
