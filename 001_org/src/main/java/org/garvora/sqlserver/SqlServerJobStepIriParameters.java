/*
 * Carries the identity values that are hashed into a SQL Server job step IRI.
 */
package org.garvora.sqlserver;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/**
 * SqlServerJobStep identity fields.
 */
@Data
@Builder
public class SqlServerJobStepIriParameters implements IriMintParameters {
	/**
	 * This is the hash input order. Reflection also reads the static TYPE_QUALIFIER, so its
	 * constant is hashed first.
	 */
	public static final List<String> PARAMETERS = List.of("TYPE_QUALIFIER", "context", "subcontext",
			"host", "jobId", "jobStepId");

	public static final String TYPE_QUALIFIER = "sqlServerJobStep";

	private String context;
	private String subcontext;
	private String host;
	private String jobId;
	private String jobStepId;
}
