/*
 * Defines the catalog-alteryx command-line command. Picocli fills the host, OAuth client
 * credentials, job limit and TLS flag, and getConfig merges them with the inherited catalog
 * settings and the retry and timeout options from ApiOptionsMixin into one AlteryxCollectorConfig.
 * makeCollector then creates the collector for a given RDF model.
 */
package org.garvora.collectors.alteryx;

import java.util.regex.Pattern;

import lombok.Getter;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

@Slf4j
@CommandLine.Command(name = "catalog-alteryx", description = "Catalog an instance of alteryx server.")
public class AlteryxCollectorCommand extends AbstractKosCollectorCommand<AlteryxCollectorConfig, AlteryxCollector> {

    protected static final Pattern PROP_REGEX = Pattern.compile("(.+)=(.+)");

    @Getter
    @CommandLine.Option(names = "--host", required = true, description = "Specify the host.")
    private String host;

    @Getter
    @CommandLine.Option(names = "--client-id", required = true, description = "Specify the Alteryx client ID.")
    private String clientId;

    @Getter
    @CommandLine.Option(names = "--client-secret", required = true, description = "Specify the Alteryx client secret.")
    private String clientSecret;

    /**
     * Same default as AlteryxCollectorConfig.MAX_JOBS_DEFAULT. A value of 0 makes AlteryxApi skip
     * job fetching.
     */
    @Getter
    @CommandLine.Option(names = "--max-jobs", description = "Specify the maximum number of jobs that should be harvested. Default is 10.")
    private int maxJobs = 10;

    /**
     * Passed to the config as tlsDisabled. It switches the API to http and skips DCM connections.
     */
    @Getter
    @CommandLine.Option(names = "--tls-disabled", description = "Specify this option if TLS is not configured on the Alteryx Server. Default is false.")
    private boolean tlsSslDisabled = false;

    /**
     * Supplies the retry count, retry delay, and connect and read timeouts used in getConfig.
     */
    @Getter
    @CommandLine.Mixin
    private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    protected AlteryxCollector makeCollector(@NonNull Model model) {
        return new AlteryxCollector(model);
    }

    @Override
    public AlteryxCollectorConfig getConfig() {
        return AlteryxCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                // Specific configuration from provided args
                .host(host)
                .clientId(clientId)
                .clientSecret(clientSecret)
                .maxJobs(maxJobs)
                .tlsDisabled(tlsSslDisabled)
                // Base classes configurations
                .dryRun(isDryRun())
                .maxRetries(apiOptionsMixin.getMaxRetries())
                .retryDelay(apiOptionsMixin.getRetryDelay())
                .connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs())
                .readTimeoutMs(apiOptionsMixin.getReadTimeoutMs())
                .build();
    }

    @Override
    public String getCollectorLabel() {
        return "Alteryx";
    }
}
