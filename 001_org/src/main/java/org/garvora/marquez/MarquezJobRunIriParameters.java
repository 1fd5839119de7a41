/*
 * Lombok bean and builder holding the values that MarquezJobRunMint hashes into a job-run IRI.
 */
package org.garvora.marquez;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

@Getter
@Setter
@Builder
@ToString
@EqualsAndHashCode
public class MarquezJobRunIriParameters implements IriMintParameters {

  /**
   * Hash order follows this list. TYPE_QUALIFIER resolves to the static constant, so
   * marquez-job-run always takes the third slot.
   */
  public static final List<String> PARAMETERS = List.of(
      "context",
      "subcontext",
      "TYPE_QUALIFIER",
      "id");

  public static final String TYPE_QUALIFIER = "marquez-job-run";

  private String context;
  private String subcontext;
  private String id;

}
