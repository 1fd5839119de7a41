/*
 * The classification options of a collector run (the ClassificationCommandMixin options) as its
 * config holds them; the configs of the collectors that classify column values extend it. The API
 * key and password are not written out with the used options.
 */
package org.garvora.collectors.sdc;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class ClassificationSettings extends KosCollectorConfig {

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
