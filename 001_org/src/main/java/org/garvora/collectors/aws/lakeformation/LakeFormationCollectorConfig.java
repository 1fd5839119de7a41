/*
 * Config bean for the Lake Formation collector that adds the region and API page size to the
 * shared AWS settings. Each of the two fields carries an option IRI formed from the Lake Formation
 * options namespace, which links the field to its option in the collector ontology.
 */
package org.garvora.collectors.aws.lakeformation;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

/**
 * Bean to hold the input parameters for the Amazon Lake Formation collector.
 *
 * <p>This class extends BaseAwsCollectorConfig and provides the specific configuration options
 * required for collecting metadata from AWS Lake Formation instances.
 *
 * <p>The class is annotated with Lombok's annotations to automatically generate getters, setters,
 * toString, equals, and hashCode methods.
 *
 * @see BaseAwsCollectorConfig
 */
@SuperBuilder(toBuilder = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class LakeFormationCollectorConfig extends BaseAwsCollectorConfig {

  /**
   * Resolves to the namespace prefix with "RegionOption" appended; the annotation on awsRegion
   * refers to this constant.
   */
  public static final String AWS_LAKEFORMATION_COLLECTOR_REGION_OPTION_IRI =
      CollectorOntologyIndividuals.AWS_LAKEFORMATION_COLLECTOR_OPTIONS_NS + "RegionOption";

  /**
   * Built the same way with "ApiPageSizeOption"; the annotation on apiPageSize refers to it.
   */
  public static final String AWS_LAKEFORMATION_COLLECTOR_API_PAGE_SIZE_OPTION_IRI =
      CollectorOntologyIndividuals.AWS_LAKEFORMATION_COLLECTOR_OPTIONS_NS + "ApiPageSizeOption";

  public static final int DEFAULT_MAX_RESULT = 1000;

  /**
   * The region of the AWS Lake Formation instance to catalog.
   */
  @CollectorConfigurationOptionIri(AWS_LAKEFORMATION_COLLECTOR_REGION_OPTION_IRI)
  private String awsRegion;

  /**
   * The number of items per result set when making requests to the AWS Lake Formation API instance.
   */
  @CollectorConfigurationOptionIri(AWS_LAKEFORMATION_COLLECTOR_API_PAGE_SIZE_OPTION_IRI)
  @Builder.Default
  private int apiPageSize = DEFAULT_MAX_RESULT;
}
