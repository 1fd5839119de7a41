/*
 * Defines the picocli command "catalog-ssrs". The fields of its four option mixins are added to
 * the command line, and getConfig folds the parsed values and the inherited base settings into an
 * SSRSCollectorConfig. makeCollector then creates an SSRSCollector bound to the supplied Jena
 * Model. Because getConfig only reads fields, calling it before argument parsing yields the
 * mixins' initial values.
 */
package org.garvora.collectors.ssrs;

import java.util.Collections;

import lombok.Getter;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;

@Slf4j
@Command(name = "catalog-ssrs", description = "Catalog a SQL Server Reporting Services instance.")
public class SSRSCollectorCommand extends AbstractKosCollectorCommand<SSRSCollectorConfig, SSRSCollector> {

    /**
     * Server address, credentials, authentication type and pagination limit for the report server.
     */
    @Getter
    @Mixin
    protected SSRSOptionsMixin ssrsOptionsMixin = new SSRSOptionsMixin();

    @Getter
    @Mixin
    protected SSRSCollectorOnlyOptionsMixin ssrsCollectorOnlyOptionsMixin = new SSRSCollectorOnlyOptionsMixin();

    /**
     * Supplies the SSL certificate option that is passed straight into the config.
     */
    @Getter
    @Mixin
    protected SSRSSslCertificateOptionsMixin sslCertificateOptionsMixin = new SSRSSslCertificateOptionsMixin();

    @Getter
    @Mixin
    protected ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    protected SSRSCollector makeCollector(@NonNull Model model) {
        return new SSRSCollector(model);
    }

    @Override
    public SSRSCollectorConfig getConfig() {
        // If no include or exclude folders were given, the ternaries pass Collections.emptyList(),
        // so downstream code sees an empty list rather than null. baseCommandName records this
        // class's fully qualified name.
        return SSRSCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .baseUrl(ssrsOptionsMixin.baseUrl)
                .username(ssrsOptionsMixin.username)
                .domain(ssrsOptionsMixin.domain)
                .authType(ssrsOptionsMixin.authType)
                .password(ssrsOptionsMixin.password)
                .paginationLimit(ssrsOptionsMixin.paginationLimit)
                .sslCertificate(sslCertificateOptionsMixin.sslCertificate)
                .includedFolders(ssrsCollectorOnlyOptionsMixin.includedFolders == null ? Collections.emptyList() : ssrsCollectorOnlyOptionsMixin.includedFolders)
                .excludedFolders(ssrsCollectorOnlyOptionsMixin.excludedFolders == null ? Collections.emptyList() : ssrsCollectorOnlyOptionsMixin.excludedFolders)
                .disableLineageCollection(ssrsCollectorOnlyOptionsMixin.disableLineageCollection)
                .disableExtendedMetadataCollection(ssrsCollectorOnlyOptionsMixin.disableExtendedMetadataCollection)
                .maxRetries(apiOptionsMixin.getMaxRetries())
                .retryDelay(apiOptionsMixin.getRetryDelay())
                .connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs())
                .readTimeoutMs(apiOptionsMixin.getReadTimeoutMs())
                .dryRun(isDryRun())
                .build();
    }

    @Override
    public String getCollectorLabel() {
        // Label distinguishing this collector from the Power BI Report Server one, which returns
        // "PBIRS".
        return "SSRS";
    }

}
