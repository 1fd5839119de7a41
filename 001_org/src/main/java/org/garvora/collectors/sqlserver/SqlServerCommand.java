/*
 * Defines the catalog-sqlserver command line. Picocli fills the extended-properties mixin, the
 * three SQL Server flags declared here, and the options held in mixins the superclass provides,
 * and getConfig copies all of them into one SqlServerConfig. makeCollector then builds the
 * collector from the inherited connection factory, the metrics and the given RDF model.
 */
package org.garvora.collectors.sqlserver;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.jdbc.AbstractSchemaAwareJdbcCommand;

import picocli.CommandLine;

@CommandLine.Command(
        name = "catalog-sqlserver",
        description = "Catalog a Microsoft SQL Server database."
)
public class SqlServerCommand extends AbstractSchemaAwareJdbcCommand<SqlServerConfig, SqlServerCollector> {

    /**
     * Declared as a mixin so its option is parsed together with this command's own options and
     * read back through its getter in getConfig.
     */
    @CommandLine.Mixin
    private ExtendedOptionsMixin extendedOptionsMixin = new ExtendedOptionsMixin();

    /**
     * Opt-out switch: agent jobs are harvested unless this flag is given.
     */
    @CommandLine.Option(
            names = "--disable-agent-job-collection",
            description = "Specify whether to skip harvesting of agent jobs."
    )
    boolean disableAgentJobCollection = false;

    /**
     * Opt-out switch like the one above, here for replication.
     */
    @CommandLine.Option(
            names = "--disable-replication-collection",
            description = "Specify whether to skip harvesting of replication."
    )
    boolean disableReplicationCollection = false;

    /**
     * Opt-in switch: table usage metrics are harvested only when this flag is given.
     */
    @CommandLine.Option(
            names = "--table-usage-collection",
            description = "Specify to enable harvesting of table usage metrics."
    )
    boolean tableUsageCollection = false;

    @Override
    public SqlServerConfig getConfig() {
        return SqlServerConfig.builder()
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
                .collectExtendedProperties(extendedOptionsMixin.isCollectExtendedProperties())
                .disableLineage(collectorBehaviorMixin.isDisableLineage())
                .disableExtendedMetadata(collectorBehaviorMixin.isDisableExtendedMetadata())
                .excludedDatabaseRegexes(databaseOptionMixin.getExcludedDatabaseRegexes())
                .classificationApiKey(dataClassificationMixin.getClassificationApiKey())
                .classificationUsername(dataClassificationMixin.getClassificationUsername())
                .classificationPassword(dataClassificationMixin.getClassificationPassword())
                .classificationBaseUrl(dataClassificationMixin.getClassificationBaseUrl())
                .classificationSampleSize(dataClassificationMixin.getClassificationSampleSize())
                .disableAgentJobCollection(disableAgentJobCollection)
                .disableReplicationCollection(disableReplicationCollection)
                .tableUsageCollection(tableUsageCollection)
                .dryRun(isDryRun())
                .build();
    }

    @Override
    protected SqlServerCollector makeCollector(@NonNull Model model) {
        return new SqlServerCollector(getConnectionFactory(), getMetrics(), model);
    }
}
