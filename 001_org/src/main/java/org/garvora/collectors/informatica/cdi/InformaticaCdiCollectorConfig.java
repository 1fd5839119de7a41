/*
 * The settings of a catalog-informatica-cdi run: the login URL and user of the Informatica Cloud
 * REST API, how many recent jobs to read, which task types to catalog (the exclude list wins over
 * the include list; an empty include list means all types), and the switches that leave out the
 * asset references (lineage) and the per-object v2 details (extended metadata). Each field is
 * tagged with an option IRI; the password is kept out of the output and of toString.
 */
package org.garvora.collectors.informatica.cdi;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.KosCollectorConfig;
import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Getter
public class InformaticaCdiCollectorConfig extends KosCollectorConfig {

    public static final String INFORMATICA_CDI_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/informatica-cdi/instances/";

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "BaseUrlOption")
    private final String url;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "UsernameOption")
    private final String userName;

    @ToString.Exclude
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "PasswordOption")
    private final String password;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "MaxJobsOption")
    private final Integer maxJobs;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "TaskTypeIncludeOption")
    private final List<String> taskTypeIncludeFilter;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "TaskTypeExcludeOption")
    private final List<String> taskTypeExcludeFilter;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "DisableLineageCollectionOption")
    private final boolean disableLineageCollection;

    @CollectorConfigurationOptionIri(INFORMATICA_CDI_COLLECTOR_OPTIONS_NS + "DisableExtendedMetadataCollectionOption")
    private final boolean disableExtendedMetadataCollection;
}
