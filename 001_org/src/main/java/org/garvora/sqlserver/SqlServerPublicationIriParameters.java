/*
 * Carries the identity values for a SQL Server publication IRI, in the same shape as the job step
 * parameters.
 */
package org.garvora.sqlserver;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * SqlServerPublication identity fields.
 */
@Data
@Builder
public class SqlServerPublicationIriParameters implements IriMintParameters {
	/**
	 * Lists field names in order. TYPE_QUALIFIER, a static constant, sits among them alongside the
	 * publisherDb and publication instance fields.
	 */
	public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext",
			"host", "publisherDb", "publication");

	public static final String TYPE_QUALIFIER = "sqlServerPublication";

	private String context;
	private String subcontext;
	private String host;
	private String publisherDb;
	private String publication;
}
