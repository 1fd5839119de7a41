/*
 * Holds the values that SnowflakePolicyMint hashes into a kos:Policy IRI, with a Lombok-generated
 * builder, getters, setters, equality and toString. The mint reads the fields by reflection in
 * PARAMETERS order and reads iriPrefix separately.
 */
package org.garvora.snowflake;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

/** Parameters for creating IRI mint for kos:Policy instances. */
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SnowflakePolicyIriParameters implements IriMintParameters {
  /**
   * Each entry must match a field name exactly, because the mint looks fields up by these strings.
   * Reordering the entries changes every minted hash.
   */
  public static final List<String> PARAMETERS =
      List.of(
          "context", "subcontext", "location", "id", "policySchema", "policyType", "policyName");

  /** The name of the context. */
  private String context;

  /** The name of the subcontext. */
  private String subcontext;

  /** The location of the target in the schema that the policy should be applied to. */
  private String location;

  /** Unique id of the entity (instance). */
  private String id;

  /** The schema where the policy lives in. */
  private String policySchema;

  /** The type of the *Policy instance. */
  private String policyType;

  /** The name of the *Policy instance. */
  private String policyName;

  /**
   * Not listed in PARAMETERS, so it never enters the hash; it only chooses the type qualifier.
   */
  private String iriPrefix;
}
