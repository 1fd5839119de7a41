package org.garvora.collectors.marquez;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.ApiCollectorConfig;

/**
 * Configuration class for the Marquez collector.
 * <p>
 * This class encapsulates the settings required to configure the behavior of
 * the MarquezCollector, including base API URL, included jobs, and retry mechanisms.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@SuperBuilder(toBuilder = true)
public class MarquezCollectorConfig extends ApiCollectorConfig {
    /**
     * The namespace for the Marquez collector.
     */
    public static final String MARQUEZ_COLLECTOR_OPTIONS_NS =
        "https://open-kos.org/schema/collectors/options/marquez/instances/";

    /**
     * The IRI for the "includedJobs" configuration option.
     */
    public static final String MARQUEZ_COLLECTOR_INCLUDED_JOBS_OPTION_IRI =
        MARQUEZ_COLLECTOR_OPTIONS_NS + "IncludedJobsOption";

    /**
     * The IRI for the "jobRunCount" configuration option.
     */
    public static final String MARQUEZ_COLLECTOR_JOB_RUN_COUNT_OPTION_IRI =
        MARQUEZ_COLLECTOR_OPTIONS_NS + "JobRunCountOption";

    /**
     * Base URL for the Marquez API.
     */
    private final String marquezApiBaseUrl;

    /**
     * The list of jobs to include for collection.
     */
    @Builder.Default
    @CollectorConfigurationOptionIri(MARQUEZ_COLLECTOR_INCLUDED_JOBS_OPTION_IRI)
    private final List<String> includedJobs = Collections.emptyList();

    /**
     * Number of runs to retrieve for each job.
     */
    @CollectorConfigurationOptionIri(MARQUEZ_COLLECTOR_JOB_RUN_COUNT_OPTION_IRI)
    private final int jobRunCount;
}
