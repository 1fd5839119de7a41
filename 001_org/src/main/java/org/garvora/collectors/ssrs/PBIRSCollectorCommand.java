/*
 * Defines the picocli command "catalog-pbirs". Picocli merges the options of the four mixin fields
 * into this command. getConfig copies their parsed values, together with the inherited base
 * settings, into a single SSRSCollectorConfig, and makeCollector creates the PBIRSCollector that
 * writes into a given Jena Model. It uses the same config type and option mixins as catalog-ssrs,
 * so the two commands differ only in collector class and label.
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
@Command(name = "catalog-pbirs", description = "Catalog a Power BI Report Server instance.")
public class PBIRSCollectorCommand extends AbstractKosCollectorCommand<SSRSCollectorConfig, PBIRSCollector> {

    /**
     * Connection settings (base URL, username, domain, auth type, password, page size) that
     * getConfig copies field by field.
     */
    @Getter
    @Mixin
    protected SSRSOptionsMixin ssrsOptionsMixin = new SSRSOptionsMixin();

    /**
     * Folder include/exclude lists and the switches that turn off lineage and extended-metadata
     * collection.
     */
    @Getter
    @Mixin
    protected SSRSCollectorOnlyOptionsMixin ssrsCollectorOnlyOptionsMixin = new SSRSCollectorOnlyOptionsMixin();

    @Getter
    @Mixin
    protected SSRSSslCertificateOptionsMixin sslCertificateOptionsMixin = new SSRSSslCertificateOptionsMixin();

    @Getter
    @Mixin
    protected ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    protected PBIRSCollector makeCollector(@NonNull Model model) {
        return new PBIRSCollector(model);
    }

    @Override
    public SSRSCollectorConfig getConfig() {
        // Reads the mixin fields at call time, so it must run after picocli has parsed the
        // arguments. Unset folder options become empty lists, so the config never carries null
        // folder lists. Retries and timeouts come from the API mixin, and dry-run comes from the
        // base command.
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
        // Fixed label that tells this collector apart from the SSRS one, which returns "SSRS".
        return "PBIRS";
    }
}
