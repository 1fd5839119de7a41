/*
 * Lombok bean and builder holding the values that MarquezJobMint hashes into a job IRI.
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
public class MarquezJobIriParameters implements IriMintParameters {

  /**
   * Order matters because the mint hashes values in this order. TYPE_QUALIFIER names the static
   * constant, so the string marquez-job is always part of the hash.
   */
  public static final List<String> PARAMETERS = List.of(
      "context",
      "subcontext",
      "TYPE_QUALIFIER",
      "namespace",
      "name");

  public static final String TYPE_QUALIFIER = "marquez-job";

  private String context;
  private String subcontext;
  private String namespace;
  private String name;

}
