/*
 * The settings of a catalog-bigquery run: the service-account key file that says which project
 * is harvested and how to log in, and the sensitive-data classification options. The key file's
 * path is not written out with the used options, nor are the classification secrets.
 */
package org.garvora.collectors.bigquery;

import java.io.File;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.sdc.ClassificationAdapterConfiguration;
import org.garvora.collectors.sdc.ClassificationSettings;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BigQueryCollectorConfig extends KosCollectorConfig implements ClassificationSettings {

    public static final String BIGQUERY_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/bigquery/instances/";

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(BIGQUERY_COLLECTOR_OPTIONS_NS + "CredentialFileOption")
    private File credentialFile;

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(ClassificationAdapterConfiguration.CLASSIFICATION_API_KEY_OPTION_IRI)
    @ToString.Exclude
    private String classificationApiKey;

    @CollectorConfigurationOptionIri(ClassificationAdapterConfiguration.CLASSIFICATION_USERNAME_OPTION_IRI)
    private String classificationUsername;

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(ClassificationAdapterConfiguration.CLASSIFICATION_PASSWORD_OPTION_IRI)
    @ToString.Exclude
    private String classificationPassword;

    @CollectorConfigurationOptionIri(ClassificationAdapterConfiguration.CLASSIFICATION_BASE_URL_OPTION_IRI)
    private String classificationBaseUrl;

    @CollectorConfigurationOptionIri(ClassificationAdapterConfiguration.CLASSIFICATION_SAMPLE_SIZE_OPTION_IRI)
    private int classificationSampleSize;
}
