/*
 * The settings of a catalog-bigquery run: the service-account key file that says which project
 * is harvested and how to log in, with the classification options of ClassificationSettings. The
 * key file's path is not written out with the used options.
 */
package org.garvora.collectors.bigquery;

import java.io.File;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.sdc.ClassificationSettings;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BigQueryCollectorConfig extends ClassificationSettings {

    public static final String BIGQUERY_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/bigquery/instances/";

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(BIGQUERY_COLLECTOR_OPTIONS_NS + "CredentialFileOption")
    private File credentialFile;
}
