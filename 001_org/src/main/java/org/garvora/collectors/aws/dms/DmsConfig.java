/*
 * Immutable configuration for the DMS collector that adds region and account ID to the shared AWS
 * settings. @SuperBuilder lets DmsCommand set inherited and own fields in one builder chain,
 * toBuilder copies a config for changes, and equality includes superclass fields.
 */
package org.garvora.collectors.aws.dms;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

@SuperBuilder(toBuilder = true)
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class DmsConfig extends BaseAwsCollectorConfig {

    /**
     * Option IRIs are the DMS options namespace plus a local name, and the annotations below tie
     * each field to its IRI.
     */
    public static final String DMS_COLLECTOR_AWS_REGION_OPTION_IRI = CollectorOntologyIndividuals.AWS_DMS_COLLECTOR_OPTIONS_NS + "RegionOption";
    public static final String DMS_COLLECTOR_AWS_ACCOUNT_ID_OPTION_IRI = CollectorOntologyIndividuals.AWS_DMS_COLLECTOR_OPTIONS_NS + "AwsAccountIdOption";

    @CollectorConfigurationOptionIri(DMS_COLLECTOR_AWS_REGION_OPTION_IRI)
    private final String awsRegion;

    @CollectorConfigurationOptionIri(DMS_COLLECTOR_AWS_ACCOUNT_ID_OPTION_IRI)
    private final String awsAccountId;

}
