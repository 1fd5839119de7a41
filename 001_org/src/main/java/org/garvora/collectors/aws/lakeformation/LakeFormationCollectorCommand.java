/*
 * Picocli command that reads the Lake Formation options, creates a collector bound to a Jena model
 * and packs every setting into a LakeFormationCollectorConfig. The region and page size come from
 * this class, while the context, catalog, IRI base, credentials, role and dry-run flag come from
 * AbstractAwsCollectorCommand. The base class calls makeCollector and getConfig.
 */
package org.garvora.collectors.aws.lakeformation;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine.Command;
import picocli.CommandLine.Option;

@Command(
    name = "catalog-amazon-lakeformation",
    description = "Catalog an Amazon Lake Formation instance."
)
public class LakeFormationCollectorCommand extends
    AbstractAwsCollectorCommand<LakeFormationCollectorConfig, LakeFormationCollector> {

  @Option(names = "--aws-region", required = true,
      description = "Specify the AWS Region of the AWS Lake formation instance to catalog.")
  @Getter
  String awsRegion;

  /**
   * Picocli applies defaultValue when the option is absent, so the value is 1000 whether or not
   * the field initializer runs.
   */
  @Option(names = "--api-page-size", defaultValue = "1000",
      description = "The number of items to request per page from the AWS Lake Formation API."
          + " Default is 1000.")
  @Getter
  int apiPageSize = 1000;


  @Override
  public String getCollectorLabel() {
    return "AwsLakeFormation";
  }

  /**
   * Each call builds a new collector that writes into the given model.
   */
  @Override
  protected LakeFormationCollector makeCollector(@NonNull Model model) {
    return new LakeFormationCollector(model);
  }

  /**
   * Builds a new config on every call from the current option values, so it must be called after
   * picocli has parsed the arguments or awsRegion is still null.
   */
  @Override
  public LakeFormationCollectorConfig getConfig() {
    return LakeFormationCollectorConfig.builder()
        .context(getContext())
        .catalogName(getCatalogName())
        .iriBase(getIriBase())
        .baseCommandName(this.getClass().getName())
        .collectorMetadata(getCollectorMetadata())
        .awsRegion(awsRegion)
        .awsAccessKeyId(this.getAwsAccessKeyId())
        .awsSecretAccessKey(this.getAwsSecretAccessKey())
        .awsRoleArn(this.getAwsRoleArn())
        .awsRoleExternalId(this.getAwsRoleExternalId())
        .apiPageSize(apiPageSize)
        .dryRun(this.isDryRun())
        .build();
  }
}
