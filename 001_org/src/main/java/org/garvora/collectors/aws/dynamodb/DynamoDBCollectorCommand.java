/*
 * Defines the picocli subcommand for DynamoDB, declaring only the region and table filter options.
 * Its getConfig and makeCollector overrides of the AWS base command turn them into an immutable
 * DynamoDBCollectorConfig and a DynamoDBCollector bound to an RDF model. Catalog, IRI and
 * credential settings come from inherited getters. Filter strings are passed through untouched, so
 * their matching rules live in the config.
 */
package org.garvora.collectors.aws.dynamodb;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(
  name = "catalog-amazon-dynamodb",
  description = "Catalog Amazon DynamoDB"
)
@Getter
public class DynamoDBCollectorCommand extends AbstractAwsCollectorCommand<DynamoDBCollectorConfig, DynamoDBCollector> {
  @CommandLine.Option(
    names = "--aws-region",
    required = true,
    description = "Specify the AWS Region used to initialize the DynamoDB client."
  )
  private String region;

  @CommandLine.Option(
    names = "--include-table",
    description = "Specify the tables to be collected. You can either provide the table name or a regular expression to match." +
      " Use the parameter multiple times for multiple specific tables. For example, " +
      "--include-table=\"tableA\" --include-table=\"tableB\". If multiple regular expressions are " +
      "specified, the collector will harvest tables that match any of them."
  )
  private List<String> includedTables = Collections.emptyList();

  @CommandLine.Option(
    names = "--exclude-table",
    description = "Specify the tables to be excluded by the collector. You can either provide the tables name or a regular expression to match." +
      " Use the parameter multiple times for multiple specific tables. For example, " +
      "--exclude-table=\"tableA\" --exclude-table=\"tablesB\". If multiple regular expressions are " +
      "specified, the collector will exclude tables that match any of them. If both --include-table and " +
      "--exclude-table are specified, --include-table takes precedence."
  )
  private List<String> excludedTables = Collections.emptyList();

  @Override
  public String getCollectorLabel() {
    return "DynamoDB";
  }

  @Override
  public DynamoDBCollectorConfig getConfig() {
    // Builds a fresh config on every call from the current option values, and records this class's
    // name as the base command name.
    return DynamoDBCollectorConfig.builder()
      .context(this.getContext())
      .catalogName(this.getCatalogName())
      .iriBase(this.getIriBase())
      .baseCommandName(this.getClass().getName())
      .collectorMetadata(this.getCollectorMetadata())
      .awsRegion(this.region)
      .awsAccessKeyId(this.getAwsAccessKeyId())
      .awsSecretAccessKey(this.getAwsSecretAccessKey())
      .awsRoleArn(this.getAwsRoleArn())
      .awsRoleExternalId(this.getAwsRoleExternalId())
      .includedTables(includedTables)
      .excludedTables(excludedTables)
      .dryRun(this.isDryRun())
      .build();
  }

  @Override
  protected DynamoDBCollector makeCollector(@NonNull Model model) {
    // The collector receives just the model; none of the option values are passed here.
    return new DynamoDBCollector(model);
  }
}
