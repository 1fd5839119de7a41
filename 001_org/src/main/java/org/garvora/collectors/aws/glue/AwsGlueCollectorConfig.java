/*
 * Holds the settings for the AWS Glue collector and decides which Glue databases and tables get
 * harvested. Each field is tagged with one of the option IRI constants declared here, and Lombok
 * generates the builder, `toBuilder`, accessors and an `equals` that includes the base config's
 * fields. `shouldHarvestDatabase` and `shouldHarvestTable` both send their name and the matching
 * include/exclude pattern lists to one shared filter.
 */
package org.garvora.collectors.aws.glue;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.aws.BaseAwsCollectorConfig;

@SuperBuilder(toBuilder = true)
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AwsGlueCollectorConfig extends BaseAwsCollectorConfig {
    public static final String AWS_GLUE_COLLECTOR_REGION_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/RegionOption";
    public static final String AWS_GLUE_COLLECTOR_JOB_NAME_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/JobNameOption";
    public static final String AWS_GLUE_COLLECTOR_DATABASE_NAME_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/DatabaseNameOption";
    public static final String AWS_GLUE_COLLECTOR_NO_JOB_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/NoJobOption";
    public static final String AWS_GLUE_COLLECTOR_NO_DATABASE_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/NoDatabaseOption";
    public static final String AWS_GLUE_COLLECTOR_API_PAGE_OPTION_IRI = "https://open-kos.org/schema/collectors/options/aws/glue/instances/ApiPageSizeOption";

    public static final String AWS_GLUE_COLLECTOR_INCLUDED_DATABASES_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/IncludedDatabasesOption";
    public static final String AWS_GLUE_COLLECTOR_EXCLUDED_DATABASES_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/ExcludedDatabasesOption";
    public static final String AWS_GLUE_COLLECTOR_INCLUDED_TABLES_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/IncludedTablesOption";
    public static final String AWS_GLUE_COLLECTOR_EXCLUDED_TABLES_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/ExcludedTablesOption";
    public static final String AWS_GLUE_COLLECTOR_DISABLE_LINEAGE_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/DisableLineageOption";
    public static final String AWS_GLUE_COLLECTOR_DISABLE_EXTENDED_METADATA_OPTION_IRI =
                    "https://open-kos.org/schema/collectors/options/aws/glue/instances/DisableExtendedMetadataOption";

    /**
     * Unlike the filter lists below, this has no builder default, so it is null when the builder
     * never sets it.
     */
    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_REGION_OPTION_IRI)
    private List<String> awsRegions;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_JOB_NAME_OPTION_IRI)
    private String jobNameRegex;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_DATABASE_NAME_OPTION_IRI)
    private String databaseNameRegex;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_NO_JOB_OPTION_IRI)
    private boolean noJobsFlag;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_NO_DATABASE_OPTION_IRI)
    private boolean noDatabasesFlag;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_API_PAGE_OPTION_IRI)
    private int apiPageSize;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_INCLUDED_DATABASES_OPTION_IRI)
    @Builder.Default
    private final List<String> includedDatabases = Collections.emptyList();

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_EXCLUDED_DATABASES_OPTION_IRI)
    @Builder.Default
    private final List<String> excludedDatabases = Collections.emptyList();

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_INCLUDED_TABLES_OPTION_IRI)
    @Builder.Default
    private final List<String> includedTables = Collections.emptyList();

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_EXCLUDED_TABLES_OPTION_IRI)
    @Builder.Default
    private final List<String> excludedTables = Collections.emptyList();

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_DISABLE_LINEAGE_OPTION_IRI)
    private boolean disableLineageCollection;

    @CollectorConfigurationOptionIri(AWS_GLUE_COLLECTOR_DISABLE_EXTENDED_METADATA_OPTION_IRI)
    private boolean disableExtendedMetadataCollection;

    /**
     * Determines if the database should be processed.  If {@code includedDatabases} is not empty, only databases matching one of
     * its patterns are processed and {@code excludedDatabases} is ignored.  Otherwise every database is processed unless it matches
     * one of the patterns in {@code excludedDatabases}.
     *
     * @param databaseName The name of the database to check.
     * @return The result of the decision to process the database.
     */
    boolean shouldHarvestDatabase(String databaseName) {
        // The call uses the database lists only, so table patterns never affect this decision.
        return shouldHarvest(databaseName, includedDatabases, excludedDatabases);
    }

    /**
     * Determines if the table should be processed.  If {@code includedTables} is not empty, only tables matching one of
     * its patterns are processed and {@code excludedTables} is ignored.  Otherwise every table is processed unless it matches
     * one of the patterns in {@code excludedTables}.
     *
     * @param tableName The name of the table to check.
     * @return The result of the decision to process the table.
     */

    boolean shouldHarvestTable(String tableName) {
        // The call uses the table lists only. A table is judged by its own name, whatever database
        // it sits in.
        return shouldHarvest(tableName, includedTables, excludedTables);
    }

    /**
     * Each entry is a regular expression tested with `String.matches`, so it must match the whole
     * name. For example, "sales" does not match "sales_2". An invalid pattern throws
     * `PatternSyntaxException`. A null name throws `NullPointerException` whenever a list gets
     * scanned.
     */
    private static boolean shouldHarvest(String name, List<String> included, List<String> excluded) {
        // Exclusions are checked only when the include list is empty. For example, with included
        // ["sales"] and excluded ["sales"], "sales" is still harvested.
        boolean exclude = included.isEmpty() && excluded.stream().map(name::matches).reduce(false, (prior, current) -> prior || current);
        // An empty include list admits every name. Otherwise a name needs at least one match: with
        // included ["tmp_.*"], "tmp_x" gives true and "x" gives false.
        boolean include = included.isEmpty() || included.stream().map(name::matches).reduce(false, (prior, current) -> prior || current);

        // Worked case with no include list and excluded ["tmp_.*"]: "tmp_a" gives include true and
        // exclude true, so it is skipped.
        return include && !exclude;
    }

}
