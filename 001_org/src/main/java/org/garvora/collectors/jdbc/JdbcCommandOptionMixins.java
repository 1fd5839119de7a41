/*
 * The picocli option groups the JDBC commands share: which databases, how the database is
 * qualified in IRIs, where the server is, the login, which schemas, and how far the harvest goes.
 */
package org.garvora.collectors.jdbc;

import java.util.List;

import lombok.Getter;

import picocli.CommandLine.Option;

public final class JdbcCommandOptionMixins {

    @Getter
    public static class Database {
        /**
         * Because of split, "--database a,b --database c" gives [a, b, c]; the field stays null
         * when the option is absent.
         */
        @Option(names = "--database", split = ",", description = "Database to harvest; repeat or separate with commas. Without it every database the server lists is harvested.")
        private List<String> database;

        /**
         * Each occurrence adds one pattern to the list; picocli applies no splitting here, so a
         * comma belongs to the pattern itself.
         */
        @Option(names = "--exclude-database-regex", description = "Skip the databases whose whole name matches this regular expression; repeatable.")
        private List<String> excludedDatabaseRegexes;
    }

    @Getter
    public static class DatabaseQualifications {
        @Option(names = "--database-id", description = "Identify the database by this id instead of its name.")
        private String databaseId;

        @Option(names = "--environment", description = "The environment the database belongs to (e.g. prod); it qualifies the IRIs of its resources.")
        private String environment;
    }

    @Getter
    public static class Server {
        /**
         * Since it is required, picocli rejects a command line that lacks --server before the
         * command runs.
         */
        @Option(names = "--server", required = true, description = "Host name or address of the database server.")
        private String server;

        /**
         * An Integer rather than an int, so an absent --port stays null and can be told apart from
         * any port actually given.
         */
        @Option(names = "--port", description = "Port of the database server; the database's default port if not given.")
        private Integer port;
    }

    @Getter
    public static class Credentials {
        @Option(names = "--user", description = "Database user.")
        private String user;

        @Option(names = "--password", description = "Password of the database user.")
        private String password;
    }

    /**
     * withSchemaOptions copies all four of these values into the config builder through getSchema,
     * getExcludeSchema, isCatalogAllSchemas and isIncludeInformationSchema.
     */
    @Getter
    public static class Schema {
        @Option(names = "--schema", split = ",", description = "Schema to harvest, a name or a SQL LIKE pattern; repeat or separate with commas. Without it the connection's default schema is harvested.")
        private List<String> schema;

        @Option(names = "--exclude-schema", split = ",", description = "Schema to skip, a name or a SQL LIKE pattern; repeatable.")
        private List<String> excludeSchema;

        /**
         * A plain flag: picocli sets it to true when present, and it stays false otherwise.
         */
        @Option(names = "--all-schemas", description = "Harvest every schema (less the excluded ones) when no --schema is given.")
        private boolean catalogAllSchemas;

        @Option(names = "--include-information-schema", description = "Harvest the information schema too.")
        private boolean includeInformationSchema;
    }

    /**
     * The int options carry picocli default values, so when an option is absent its field still
     * holds a number, e.g. 1000 rows for the target sample size and a 30-second parsing timeout.
     */
    @Getter
    public static class CollectorBehavior {
        @Option(names = "--enable-column-statistics", description = "Harvest column statistics.")
        private boolean enableColumnStatistics;

        @Option(names = "--sample-string-values", description = "Sample the values of string columns.")
        private boolean sampleStringValues;

        @Option(names = "--target-sample-size", defaultValue = "1000", description = "Rows to sample per table (default: ${DEFAULT-VALUE}).")
        private int targetSampleSize;

        @Option(names = "--enable-sample-data", description = "Harvest sample rows of the tables.")
        private boolean enableSampleData;

        @Option(names = "--sample-data-size", defaultValue = "10", description = "Sample rows per table (default: ${DEFAULT-VALUE}).")
        private int sampleDataSize;

        /**
         * An int count of seconds, the form in which JdbcCollectorContext.getSqlParser takes its
         * parsing timeout.
         */
        @Option(names = "--lineage-sql-parsing-timeout", defaultValue = "30", description = "Seconds allowed for parsing one SQL statement for lineage (default: ${DEFAULT-VALUE}).")
        private int lineageSqlParsingTimeout;

        @Option(names = "--disable-lineage", description = "Do not read view and routine SQL for lineage.")
        private boolean disableLineage;

        @Option(names = "--disable-extended-metadata", description = "Do not harvest the database-specific extended metadata.")
        private boolean disableExtendedMetadata;

        @Option(names = "--exclude-system-functions", description = "Do not harvest the functions of the system schemas.")
        private boolean excludeSystemFunctions;
    }
}
