/*
 * The classification options of a collector run as its config holds them (the
 * ClassificationCommandMixin options), with the run's IRI base; the configs of the collectors that
 * classify column values implement it through their getters.
 */
package org.garvora.collectors.sdc;

public interface ClassificationSettings {

    String getIriBase();

    String getClassificationBaseUrl();

    String getClassificationApiKey();

    String getClassificationUsername();

    String getClassificationPassword();

    int getClassificationSampleSize();
}
