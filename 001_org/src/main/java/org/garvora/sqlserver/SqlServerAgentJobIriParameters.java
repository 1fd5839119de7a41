/*
 * Lombok data-and-builder holder for the values an agent job IRI is minted from; PARAMETERS gives,
 * in hashing order, the field names the mint reads reflectively.
 */
package org.garvora.sqlserver;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class SqlServerAgentJobIriParameters implements IriMintParameters {
	public static final List<String> PARAMETERS = List.of(
			"TYPE_QUALIFIER",
			"context",
			"subcontext",
			"host",
			"jobId"
	);

	public static final String TYPE_QUALIFIER = "sqlServerAgentJob";

	private String context;

	private String subcontext;

	private String host;

	private String jobId;

}
