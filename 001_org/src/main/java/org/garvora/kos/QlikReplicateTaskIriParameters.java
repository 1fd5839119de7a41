/*
 * Holds the values that are hashed to mint a QlikReplicateTask IRI; Lombok generates the accessors
 * and the builder.
 */
package org.garvora.kos;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data 
@Builder 
public class QlikReplicateTaskIriParameters
implements IriMintParameters
{
	// Static Definitions
	
	public static final List<String> PARAMETERS = List.of("context","subcontext","TYPE_QUALIFIER","serverName","taskName");
	/**
	 * The mint reads this static field by name from PARAMETERS, so its value is hashed third,
	 * after context and subcontext.
	 */
	public static final String TYPE_QUALIFIER = "qlikReplicateTask";
	
	
	private String context;
	private String subcontext;
	private String serverName;
	private String taskName;
}
