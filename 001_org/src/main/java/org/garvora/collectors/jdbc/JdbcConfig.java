/*
 * The settings of a JDBC collector run: where the server is, how to log in, which databases and
 * schemas to harvest, and how far the harvest goes, with the classification options of
 * ClassificationSettings. Each option field carries the IRI of its option individual
 * (jdbc-collector-ontology-options.ttl); passwords are never written out.
 */
package org.garvora.collectors.jdbc;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.sdc.ClassificationSettings;

/**
 * The builder is generated by Lombok and extends the ClassificationSettings builder, and toBuilder
 * lets a caller copy a config and change some fields; equals, hashCode and toString include the
 * superclass fields.
 */
@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class JdbcConfig extends ClassificationSettings {

    /**
     * Each option IRI below is this namespace followed by the option's local name, e.g. the
     * namespace plus "SchemaOption".
     */
    public static final String JDBC_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/jdbc/instances/";

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "DatabaseOption")
    private List<String> database;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "ExcludedDatabaseRegexOption")
    private List<String> excludedDatabaseRegexes;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "DatabaseIdOption")
    private String databaseId;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "EnvironmentOption")
    private String environment;

    /**
     * withSchemaOptions sets this from the --schema mixin, so it is null when that option was not
     * given.
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "SchemaOption")
    private List<String> schema;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "ExcludeSchemaOption")
    private List<String> excludeSchema;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "CatalogAllSchemasOption")
    private boolean catalogAllSchemas;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "IncludeInformationSchemaOption")
    private boolean includeInformationSchema;

    /**
     * The field is named host, while its option IRI is the ServerOption individual.
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "ServerOption")
    private String host;

    /**
     * An Integer, so it can be null when no port was given.
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "PortOption")
    private Integer port;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "UserOption")
    private String user;

    /**
     * It is kept out of the collector configuration properties and out of toString, so it is not
     * printed with the rest of the config.
     */
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "PasswordOption")
    @ToString.Exclude
    private String password;

    /**
     * Extra driver properties, added to the user and password when connecting.
     */
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "JdbcPropertyOption")
    @ToString.Exclude
    private Map<String, String> jdbcProperties;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "EnableColumnStatisticsOption")
    private boolean enableColumnStatistics;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "SampleStringValuesOption")
    private boolean sampleStringValues;

    /**
     * The number of rows sampled per table; sampleDataSize below is a separate count of sample
     * rows per table.
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "TargetSampleSizeOption")
    private int targetSampleSize;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "EnableSampleDataOption")
    private boolean enableSampleData;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "SampleDataSizeOption")
    private int sampleDataSize;

    /**
     * In seconds; a config built without it holds 0.
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "LineageSqlParsingTimeoutOption")
    private int lineageSqlParsingTimeout;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "DisableLineageOption")
    private boolean disableLineage;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "DisableExtendedMetadataOption")
    private boolean disableExtendedMetadata;

    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "ExcludeSystemFunctionsOption")
    private boolean excludeSystemFunctions;

    /**
     * Database link name to the host[:port] it reaches (Oracle links).
     */
    @CollectorConfigurationOptionIri(JDBC_COLLECTOR_OPTIONS_NS + "LinkedHostOption")
    private Map<String, String> linkedHostMapping;
}
