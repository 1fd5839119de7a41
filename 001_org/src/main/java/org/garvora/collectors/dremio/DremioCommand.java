/*
 * Parses the "catalog-dremio" command line into a DremioConfig and builds the DremioCollector that
 * runs with it. Beyond the options declared here, getConfig also reads inherited option mixins for
 * database, server, credentials, behaviour and classification. The API server and API options feed
 * only the collector's REST catalog and lineage pass. useTls sets the encryption flag in the JDBC
 * URL.
 */
package org.garvora.collectors.dremio;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.ApiOptionsMixin;
import org.garvora.collectors.jdbc.AbstractJdbcCommand;
import org.garvora.collectors.jdbc.JdbcCommandOptionMixins;

import picocli.CommandLine;

/**
 * Command line interface
 */
@CommandLine.Command(name = "catalog-dremio",
        description = "Catalog a Dremio instance.")
public class DremioCommand extends AbstractJdbcCommand<DremioConfig, DremioCollector> {

    /**
     * The collector uses the command's connection factory and metrics, and writes into the model
     * it is given.
     */
    @Override
    protected DremioCollector makeCollector(@NonNull Model model) {
        return new DremioCollector(
                getConnectionFactory(),
                getMetrics(),
                model);
    }

    /**
     * Supplies the schema include and exclude lists. The include list also filters the REST
     * catalog by dotted path prefix.
     */
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Schema schemaOptionMixin = new JdbcCommandOptionMixins.Schema();

    /**
     * Retry count, retry delay and connect/read timeouts, passed on to DremioApi.
     */
    @CommandLine.Mixin
    private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    /**
     * When left unset or blank, the collector warns and skips REST catalog and lineage harvesting
     * entirely.
     */
    @CommandLine.Option(names = "--api-server", description = "Specify the API URL, include protocol and port.")
    String apiServer;

    /**
     * With arity 1, an explicit value is required. For example, --use-tls false puts
     * useEncryption=false in the JDBC URL.
     */
    @CommandLine.Option(names = "--use-tls", defaultValue = "true", fallbackValue = "true", arity = "1", description = "Whether to use TLS (the default is an encrypted connection).")
    boolean useTls = true;

    @Override
    public DremioConfig getConfig() {
        // Builds a new config on every call from the current option values. Each setter simply
        // copies its option, so adding a Dremio option needs both a field here and a builder call.
        return DremioConfig.builder()
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .catalogName(getCatalogName())
                .collectorMetadata(getCollectorMetadata())
                .context(getContext())
                .iriMintConfiguration(getIriMintConfiguration())
                .database(databaseOptionMixin.getDatabase())
                .databaseId(databaseQualificationsOptionMixin.getDatabaseId())
                .environment(databaseQualificationsOptionMixin.getEnvironment())
                .schema(schemaOptionMixin.getSchema())
                .excludeSchema(schemaOptionMixin.getExcludeSchema())
                .host(serverOptionMixin.getServer())
                .port(serverOptionMixin.getPort())
                .user(credentialsOptionMixin.getUser())
                .password(credentialsOptionMixin.getPassword())
                .enableColumnStatistics(collectorBehaviorMixin.isEnableColumnStatistics())
                .sampleStringValues(collectorBehaviorMixin.isSampleStringValues())
                .targetSampleSize(collectorBehaviorMixin.getTargetSampleSize())
                .lineageSqlParsingTimeout(collectorBehaviorMixin.getLineageSqlParsingTimeout())
                .enableSampleData(collectorBehaviorMixin.isEnableSampleData())
                .sampleDataSize(collectorBehaviorMixin.getSampleDataSize())
                .jdbcProperties(makeJdbcProperties())
                .catalogAllSchemas(schemaOptionMixin.isCatalogAllSchemas())
                .includeInformationSchema(schemaOptionMixin.isIncludeInformationSchema())
                .disableLineage(collectorBehaviorMixin.isDisableLineage())
                .disableExtendedMetadata(collectorBehaviorMixin.isDisableExtendedMetadata())
                .excludedDatabaseRegexes(databaseOptionMixin.getExcludedDatabaseRegexes())
                .classificationApiKey(dataClassificationMixin.getClassificationApiKey())
                .classificationUsername(dataClassificationMixin.getClassificationUsername())
                .classificationPassword(dataClassificationMixin.getClassificationPassword())
                .classificationBaseUrl(dataClassificationMixin.getClassificationBaseUrl())
                .classificationSampleSize(dataClassificationMixin.getClassificationSampleSize())
                .maxRetries(apiOptionsMixin.getMaxRetries())
                .retryDelay(apiOptionsMixin.getRetryDelay())
                .connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs())
                .readTimeoutMs(apiOptionsMixin.getReadTimeoutMs())
                .apiServer(apiServer)
                .useTls(useTls)
                .dryRun(isDryRun()).build();
    }

}
