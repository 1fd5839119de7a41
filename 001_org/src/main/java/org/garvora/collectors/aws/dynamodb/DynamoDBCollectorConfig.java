/*
 * Holds the DynamoDB collector settings on top of the shared AWS config and decides, per table
 * name, whether that table should be harvested. Each option carries an IRI annotation that ties it
 * to its schema option.
 */
package org.garvora.collectors.aws.dynamodb;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
public class DynamoDBCollectorConfig extends BaseAwsCollectorConfig {
  public static final String DYNAMODB_COLLECTOR_AWS_REGION_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/dynamodb/instances/RegionOption";
  public static final String DYNAMODB_COLLECTOR_INCLUDED_TABLES_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/dynamodb/instances/IncludedTablesOption";
  public static final String DYNAMODB_COLLECTOR_EXCLUDED_TABLES_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/dynamodb/instances/ExcludedTablesOption";

  @CollectorConfigurationOptionIri(DYNAMODB_COLLECTOR_AWS_REGION_OPTION_IRI)
  private final String awsRegion;

  @CollectorConfigurationOptionIri(DYNAMODB_COLLECTOR_INCLUDED_TABLES_OPTION_IRI)
  @Builder.Default
  private final List<String> includedTables = Collections.emptyList();

  @CollectorConfigurationOptionIri(DYNAMODB_COLLECTOR_EXCLUDED_TABLES_OPTION_IRI)
  @Builder.Default
  private final List<String> excludedTables = Collections.emptyList();

  @VisibleForTesting
  boolean shouldHarvestTable(String tableName) {
    // Exclusions only apply when no inclusions are configured
    boolean exclude =
      (this.getIncludedTables().isEmpty() &&
        this.getExcludedTables()
          .stream()
          .map(tableName::matches)
          .reduce(false, (prior, current) -> prior || current));

    // Patterns must match the entire name through String.matches. Every pattern is evaluated
    // because reduce does not short-circuit, and an invalid regex throws.
    boolean include =
      this.getIncludedTables().isEmpty() ||
        this.getIncludedTables()
          .stream()
          .map(tableName::matches)
          .reduce(false, (prior, current) -> prior || current);

    // Example: with no inclusions and exclusions [tmp_.*], tmp_a gives include true and exclude
    // true, so false. With inclusions [orders] and exclusions [orders], exclude is forced false,
    // so orders is harvested.
    return include && !exclude;
  }
}
