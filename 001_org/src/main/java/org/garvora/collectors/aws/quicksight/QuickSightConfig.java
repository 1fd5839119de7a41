/*
 * Holds the QuickSight collector settings: the inherited AWS and catalog fields plus a region and
 * an account ID, each tagged with an option IRI. Lombok generates the builder, accessors, and
 * equality that also compares superclass fields.
 */
package org.garvora.collectors.aws.quicksight;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

@SuperBuilder(toBuilder = true)
@Data
@EqualsAndHashCode(callSuper = true)
public class QuickSightConfig extends BaseAwsCollectorConfig {

    public static final String QUICKSIGHT_COLLECTOR_AWS_REGION_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/quicksight/instances/RegionOption";
    public static final String QUICKSIGHT_COLLECTOR_AWS_ACCOUNT_ID_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/quicksight/instances/AwsAccountIdOption";

    /**
     * Each field's annotation points to the matching IRI constant declared above.
     */
    @CollectorConfigurationOptionIri(QuickSightConfig.QUICKSIGHT_COLLECTOR_AWS_REGION_OPTION_IRI)
    private final String awsRegion;

    @CollectorConfigurationOptionIri(QuickSightConfig.QUICKSIGHT_COLLECTOR_AWS_ACCOUNT_ID_OPTION_IRI)
    private final String awsAccountId;

}
