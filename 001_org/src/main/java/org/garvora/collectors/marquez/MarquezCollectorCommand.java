/*
 * Defines the picocli subcommand that reads Marquez options and turns them into a collector
 * configuration. Picocli fills the annotated fields from the command line. getConfig then copies
 * them into a MarquezCollectorConfig, together with the shared settings from the base class and
 * the retry and timeout values from ApiOptionsMixin. makeCollector builds a MarquezCollector over
 * the supplied RDF model.
 */
package org.garvora.collectors.marquez;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

/**
 * Implements the command for running the Marquez collector.
 */
@CommandLine.Command(
    name = MarquezCollectorCommand.COMMAND_NAME,
    description = "Collect metadata from Marquez."
)
public class MarquezCollectorCommand
    extends AbstractKosCollectorCommand<MarquezCollectorConfig, MarquezCollector>
{
    public static final String COMMAND_NAME = "catalog-marquez";

    /**
     * Required, so picocli rejects the command line before any collection starts when the base URL
     * is missing.
     */
    @CommandLine.Option(
        names={"--marquez-api-base-url"},
        description="Base URL for the Marquez API.",
        required = true)
    private String marquezApiBaseUrl;

    /**
     * When no --include-job is given, the field keeps its empty-list default, and that empty list
     * is what reaches the config.
     */
    @CommandLine.Option(
        names={"--include-job"},
        description="Specify the jobs to be collected in Marquez. "
            + "You can either provide an exact job name or a regular expression to match. "
            + "Use the parameter multiple times for multiple specific jobs. "
            + "For example, "
            + "--include-job=\"jobA\" --include-job=\"jobB\". "
            + "If multiple regular expressions are specified, the collector will harvest jobs that "
            + "match any of them.")
    private List<String> includedJobs = Collections.emptyList();

    /**
     * The annotation default and the field initializer both give 1. The value reaches the config
     * unchanged, including the special values 0 and -1.
     */
    @CommandLine.Option(
        names={"--job-run-count"},
        description="Specify the number of runs to retrieve for each job. "
            + "Default is 1, which retrieves only the most recent run. "
            + "Set to 0 to disable run retrieval. "
            + "Set to -1 to retrieve all available runs.",
        defaultValue = "1")
    private int jobRunCount = 1;

    /**
     * Contributes the shared retry and timeout options that getConfig forwards as maxRetries,
     * retryDelay and the two timeouts.
     */
    @CommandLine.Mixin
    private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    protected MarquezCollector makeCollector(final @NonNull Model model) {
        return new MarquezCollector(model);
    }

    @Override
    public MarquezCollectorConfig getConfig() {
        // Reads the option fields, so it gives meaningful values only after picocli has parsed the
        // arguments. baseCommandName records this class's fully qualified name.
        return MarquezCollectorConfig.builder()
            .context(getContext())
            .catalogName(getCatalogName())
            .iriBase(getIriBase())
            .baseCommandName(getClass().getName())
            .collectorMetadata(getCollectorMetadata())
            .marquezApiBaseUrl(marquezApiBaseUrl)
            .includedJobs(includedJobs)
            .jobRunCount(jobRunCount)
            .maxRetries(apiOptionsMixin.getMaxRetries())
            .retryDelay(apiOptionsMixin.getRetryDelay())
            .connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs())
            .readTimeoutMs(apiOptionsMixin.getReadTimeoutMs())
            .dryRun(isDryRun())
            .build();
    }

    @Override
    public String getCollectorLabel() {
        return "Marquez";
    }
}
