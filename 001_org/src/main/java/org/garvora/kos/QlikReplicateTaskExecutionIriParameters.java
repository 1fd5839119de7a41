/*
 * Holds the values hashed into a QlikReplicateTaskExecution IRI; Lombok generates accessors and a
 * builder.
 */
package org.garvora.kos;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

/** IRI mint parameters for QlikReplicateTaskExecution resources. */
@Data
@Builder
public class QlikReplicateTaskExecutionIriParameters implements IriMintParameters {

  /**
   * The list order fixes the order of values in the hash input, so reordering it changes every
   * coined IRI.
   */
  public static final List<String> PARAMETERS =
      List.of("context", "subcontext", "TYPE_QUALIFIER", "serverName", "taskName", "executionId");

  public static final String TYPE_QUALIFIER = "qlikReplicateTaskExecution";

  private String context;
  private String subcontext;
  private String serverName;
  private String taskName;
  private String executionId;
}
