/*
 * The settings every AWS collector shares on top of the base config: explicit keys (optional; the
 * default credentials chain otherwise) and a role to assume with its external ID. The secret is
 * never written to the output nor shown by toString.
 */
package org.garvora.collectors.aws;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

@SuperBuilder(toBuilder = true)
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BaseAwsCollectorConfig extends KosCollectorConfig {
  public static final String AWS_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/aws/instances/";
  public static final String AWS_ACCESS_KEY_ID_OPTION_IRI = AWS_OPTIONS_NS + "AwsAccessKeyIdOption";
  public static final String AWS_SECRET_ACCESS_KEY_OPTION_IRI = AWS_OPTIONS_NS + "AwsSecretAccessKeyOption";
  public static final String AWS_ROLE_ARN_OPTION_IRI = AWS_OPTIONS_NS + "AwsRoleArnOption";
  public static final String AWS_ROLE_EXTERNAL_ID_OPTION_IRI = AWS_OPTIONS_NS + "AwsRoleExternalIdOption";

  @CollectorConfigurationOptionIri(AWS_ACCESS_KEY_ID_OPTION_IRI)
  private final String awsAccessKeyId;

  @ExcludedCollectorConfigurationProperty
  @CollectorConfigurationOptionIri(AWS_SECRET_ACCESS_KEY_OPTION_IRI)
  @ToString.Exclude
  private final String awsSecretAccessKey;

  @CollectorConfigurationOptionIri(AWS_ROLE_ARN_OPTION_IRI)
  private final String awsRoleArn;

  @CollectorConfigurationOptionIri(AWS_ROLE_EXTERNAL_ID_OPTION_IRI)
  private final String awsRoleExternalId;
}
