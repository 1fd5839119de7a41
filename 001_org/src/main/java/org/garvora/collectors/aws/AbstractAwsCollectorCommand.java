/*
 * Base of the AWS collector commands: the credential and role options they share. Each subclass
 * declares its own --aws-region (a single value or a list) and copies these values into its
 * config.
 */
package org.garvora.collectors.aws;

import lombok.Getter;

import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine.Option;

@Getter
public abstract class AbstractAwsCollectorCommand<C extends BaseAwsCollectorConfig, K extends AbstractAwsCollector<C>>
    extends AbstractKosCollectorCommand<C, K> {

  @Option(names = "--aws-access-key-id",
      description = "Specify the AWS access key ID. Without it and --aws-secret-access-key, the default "
          + "AWS credentials chain (environment, profile, instance role) is used.")
  private String awsAccessKeyId;

  @Option(names = "--aws-secret-access-key",
      description = "Specify the AWS secret access key that goes with --aws-access-key-id.")
  private String awsSecretAccessKey;

  @Option(names = "--aws-role-arn",
      description = "Specify the ARN of an IAM role to assume with the credentials above.")
  private String awsRoleArn;

  @Option(names = "--aws-role-external-id",
      description = "Specify the external ID to pass when assuming --aws-role-arn.")
  private String awsRoleExternalId;
}
