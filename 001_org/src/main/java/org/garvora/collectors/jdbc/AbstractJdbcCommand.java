/*
 * The base of the JDBC collector commands: the shared option groups (databases, database
 * qualifications, server, login, harvest behaviour, classification), extra driver properties, and
 * the connection factory and metrics the collector is built with. withJdbcOptions copies the
 * shared options into a config builder, so each command's getConfig adds only its own.
 */
package org.garvora.collectors.jdbc;

import com.codahale.metrics.MetricRegistry;

import java.util.LinkedHashMap;
import java.util.Map;

import org.garvora.collectors.sdc.ClassificationCommandMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

/**
 * C fixes the config type that withJdbcOptions fills and K the collector that consumes it, so a
 * command and its collector must agree on the same config class.
 */
public abstract class AbstractJdbcCommand<C extends JdbcConfig, K extends AbstractJdbcCollector<C>> extends AbstractKosCollectorCommand<C, K> {

    /**
     * picocli merges each mixin's options into this command. The instances are created here so
     * that they exist before parsing, and withJdbcOptions later reads the values parsing stored in
     * them.
     */
    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Database databaseOptionMixin = new JdbcCommandOptionMixins.Database();

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.DatabaseQualifications databaseQualificationsOptionMixin = new JdbcCommandOptionMixins.DatabaseQualifications();

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Server serverOptionMixin = new JdbcCommandOptionMixins.Server();

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.Credentials credentialsOptionMixin = new JdbcCommandOptionMixins.Credentials();

    @CommandLine.Mixin
    protected JdbcCommandOptionMixins.CollectorBehavior collectorBehaviorMixin = new JdbcCommandOptionMixins.CollectorBehavior();

    @CommandLine.Mixin
    protected ClassificationCommandMixin dataClassificationMixin = new ClassificationCommandMixin();

    /**
     * picocli adds one key=value entry per occurrence of the option. The field stays null when the
     * option is never given.
     */
    @CommandLine.Option(names = "--jdbc-property", description = "A JDBC driver property, e.g. --jdbc-property ssl=true; repeatable.")
    private Map<String, String> jdbcProperties;

    /**
     * One registry per command instance; getMetrics returns this same object on every call, so all
     * callers share its counters.
     */
    private final MetricRegistry metrics = new MetricRegistry();

    public ConnectionFactory getConnectionFactory() {
        // Subclasses override this to give their collector a different factory; otherwise every
        // command uses the shared default.
        return ConnectionFactory.DEFAULT;
    }

    public MetricRegistry getMetrics() {
        return metrics;
    }

    protected Map<String, String> makeJdbcProperties() {
        // A new LinkedHashMap keeps the option map's iteration order, and later changes to the
        // option map do not reach the config. With no --jdbc-property the result is an empty
        // immutable Map.of(), never null.
        return jdbcProperties == null ? Map.of() : new LinkedHashMap<>(jdbcProperties);
    }

    /**
     * Sets the base and the shared JDBC options of a config builder.
     */
    protected <B extends JdbcConfig.JdbcConfigBuilder<?, ?>> B withJdbcOptions(B builder) {
        // getClass resolves at runtime, so baseCommandName records the concrete subclass's fully
        // qualified name rather than this base class. Every value here is read from the mixins, so
        // this must run after picocli has parsed the arguments.
        builder.iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .catalogName(getCatalogName())
                .collectorMetadata(getCollectorMetadata())
                .context(getContext())
                .iriMintConfiguration(getIriMintConfiguration())
                .dryRun(isDryRun())
                .database(databaseOptionMixin.getDatabase())
                .excludedDatabaseRegexes(databaseOptionMixin.getExcludedDatabaseRegexes())
                .databaseId(databaseQualificationsOptionMixin.getDatabaseId())
                .environment(databaseQualificationsOptionMixin.getEnvironment())
                .host(serverOptionMixin.getServer())
                .port(serverOptionMixin.getPort())
                .user(credentialsOptionMixin.getUser())
                .password(credentialsOptionMixin.getPassword())
                .jdbcProperties(makeJdbcProperties())
                .enableColumnStatistics(collectorBehaviorMixin.isEnableColumnStatistics())
                .sampleStringValues(collectorBehaviorMixin.isSampleStringValues())
                .targetSampleSize(collectorBehaviorMixin.getTargetSampleSize())
                .enableSampleData(collectorBehaviorMixin.isEnableSampleData())
                .sampleDataSize(collectorBehaviorMixin.getSampleDataSize())
                .lineageSqlParsingTimeout(collectorBehaviorMixin.getLineageSqlParsingTimeout())
                .disableLineage(collectorBehaviorMixin.isDisableLineage())
                .disableExtendedMetadata(collectorBehaviorMixin.isDisableExtendedMetadata())
                .excludeSystemFunctions(collectorBehaviorMixin.isExcludeSystemFunctions())
                .classificationApiKey(dataClassificationMixin.getClassificationApiKey())
                .classificationUsername(dataClassificationMixin.getClassificationUsername())
                .classificationPassword(dataClassificationMixin.getClassificationPassword())
                .classificationBaseUrl(dataClassificationMixin.getClassificationBaseUrl())
                .classificationSampleSize(dataClassificationMixin.getClassificationSampleSize());
        // Returning the builder typed as B lets a command's getConfig keep chaining its own
        // setters on the result without a cast.
        return builder;
    }
}
