/*
 * Defines the picocli command that catalogs AWS Glue jobs and Data Catalog databases and tables,
 * turning command-line options into an AwsGlueCollectorConfig. Picocli fills the annotated fields
 * from the arguments. getConfig then merges them with shared settings read through inherited
 * getters, such as context, catalog name, IRI base, AWS credentials, role and dry-run.
 * makeCollector wraps a given RDF Model in an AwsGlueCollector, and getCollectorLabel names the
 * collector with a fixed label.
 */
package org.garvora.collectors.aws.glue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine.Command;
import picocli.CommandLine.Option;

/**
 * The name given here is the subcommand a user types to run this collector; the generic types tie
 * the base class to this config and collector pair.
 */
@Command(
    name = "catalog-aws-glue",
    description = "Catalog an Amazon Glue instance.")
public class AwsGlueCollectorCommand extends AbstractAwsCollectorCommand<AwsGlueCollectorConfig, AwsGlueCollector> {
    /**
     * Fixed label returned by getCollectorLabel; it does not vary with regions or options.
     */
    private static final String COLLECTOR_LABEL = "AmazonGlue";

    /**
     * Required, so picocli rejects a run with no --aws-region; each repeated occurrence adds one
     * region to the list.
     */
    @Getter
    @Option(
            names = "--aws-region",
            required = true,
            description = "Specify one or more AWS Regions of the AWS Glue instances to catalog. "
                    + "Use the parameter multiple times for multiple regions. "
                    + "For example, --aws-region=\"us-east-1\" --aws-region=\"eu-west-1\".")
    private List<String> awsRegions = new ArrayList<>();

    /**
     * The default ".+" matches any non-empty name, so all jobs are selected unless narrowed; the
     * initializer matches defaultValue so the field agrees either way.
     */
    @Getter
    @Option(
            names = "--job-name",
            required = false,
            defaultValue = ".+",
            description = "Specify the name or a regular expression to match AWS Glue job(s) to catalog. "
                    + "By default, all jobs are cataloged.")
    private String jobNameRegex = ".+";

    /**
     * Same default as jobNameRegex, so every database name is matched when the option is omitted.
     */
    @Getter
    @Option(
            names = "--database-name",
            required = false,
            defaultValue = ".+",
            description = "Specify the name or a regular expression to match database(s) in the AWS Glue Data Catalog to catalog. "
                    + "By default, all databases are cataloged.")
    private String databaseNameRegex = ".+";

    /**
     * Passed to the config as noJobsFlag; when true, the jobName regex has no jobs to filter.
     */
    @Getter
    @Option(
            names = "--no-jobs",
            required = false,
            defaultValue = "false",
            description = "Specify whether to skip harvesting AWS Glue jobs.")
    private boolean noJobs;

    /**
     * Passed to the config as noDatabasesFlag, next to the database filters it makes moot.
     */
    @Getter
    @Option(
            names = "--no-databases",
            required = false,
            defaultValue = "false",
            description = "Specify whether to skip harvesting databases from AWS Glue Data Catalog.")
    private boolean noDatabases;

    /**
     * No range check is done here, so zero or negative values reach the config unchanged.
     */
    @Getter
    @Option(
            names = "--api-page-size",
            required = false,
            defaultValue = "1000",
            description = "The number of items to request per page from the AWS Glue API. Default is 1000.")
    private int apiPageSize = 1000;

    /**
     * Defaults to an immutable empty list when the option is absent. The include-over-exclude
     * precedence in the descriptions is not applied in this class; both lists go to the config as
     * given.
     */
    @Getter
    @Option(
            names = "--include-database",
            required = false,
            description = "Specify the databases to be collected. You can either provide the database name or a regular expression to match. "
                    + "Use the parameter multiple times for multiple specific databases. For example, --include-database=\"databaseA\" --include-database=\"databaseB\". "
                    + "If multiple regular expressions are specified, the collector will harvest databases that match any of them.")
    private List<String> includedDatabases = Collections.emptyList();

    /**
     * Paired with includedDatabases; when both are set, the include list governs per the option
     * text.
     */
    @Getter
    @Option(
            names = "--exclude-database",
            required = false,
            description = "Specify the databases to be excluded by the collector. You can either provide the database name or a regular expression to match. "
                    + "Use the parameter multiple times for multiple specific databases. For example, --exclude-database=\"databaseA\" --exclude-database=\"databaseB\". "
                    + "If multiple regular expressions are specified, the collector will exclude databases that match any of them. "
                    + "If both --include-database and --exclude-database are specified, --include-database takes precedence.")
    private List<String> excludedDatabases = Collections.emptyList();

    /**
     * Table filters work like the database filters above, with the same empty-list default.
     */
    @Getter
    @Option(
            names = "--include-table",
            required = false,
            description = "Specify the tables to be collected. You can either provide the table name or a regular expression to match. "
                    + "Use the parameter multiple times for multiple specific tables. For example, --include-table=\"tableA\" --include-table=\"tableB\". "
                    + "If multiple regular expressions are specified, the collector will harvest tables that match any of them.")
    private List<String> includedTables = Collections.emptyList();

    @Getter
    @Option(
            names = "--exclude-table",
            required = false,
            description = "Specify the tables to be excluded by the collector. You can either provide the table name or a regular expression to match. "
                    + "Use the parameter multiple times for multiple specific tables. For example, --exclude-table=\"tableA\" --exclude-table=\"tableB\". "
                    + "If multiple regular expressions are specified, the collector will exclude tables that match any of them. "
                    + "If both --include-table and --exclude-table are specified, --include-table takes precedence.")
    private List<String> excludedTables = Collections.emptyList();

    /**
     * Passed to the config as disableLineageCollection; true switches off all three kinds of
     * lineage named in the description.
     */
    @Getter
    @Option(
            names = "--disable-lineage-collection",
            required = false,
            defaultValue = "false",
            description = "Specify whether to skip harvesting lineage: table-to-S3 storage lineage, job-to-script lineage, "
                    + "and table-to-table lineage derived from Glue ETL job scripts.")
    private boolean disableLineage;

    /**
     * Passed to the config as disableExtendedMetadataCollection; basic table metadata is not
     * governed by this flag.
     */
    @Getter
    @Option(
            names = "--disable-extended-metadata-collection",
            required = false,
            defaultValue = "false",
            description = "Specify whether to skip harvesting extended table metadata, including storage format, compression, record count, classification, and other crawler-populated table parameters.")
    private boolean disableExtendedMetadata;

    @Override
    public String getCollectorLabel() {
        return COLLECTOR_LABEL;
    }

    @Override
    protected AwsGlueCollector makeCollector(@NonNull Model model) {
        return new AwsGlueCollector(model);
    }

    /**
     * Builds a new config on every call, so it reflects the field values at call time. The class
     * name is the runtime one, so a subclass reports its own name. Region and filter lists are
     * passed straight from the fields; the other values go through the getters.
     */
    @Override
    public AwsGlueCollectorConfig getConfig() {
        return AwsGlueCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .awsRegions(awsRegions)
                .awsAccessKeyId(getAwsAccessKeyId())
                .awsSecretAccessKey(getAwsSecretAccessKey())
                .awsRoleArn(getAwsRoleArn())
                .awsRoleExternalId(getAwsRoleExternalId())
                .jobNameRegex(getJobNameRegex())
                .databaseNameRegex(getDatabaseNameRegex())
                .noJobsFlag(isNoJobs())
                .noDatabasesFlag(isNoDatabases())
                .apiPageSize(getApiPageSize())
                .includedDatabases(includedDatabases)
                .excludedDatabases(excludedDatabases)
                .includedTables(includedTables)
                .excludedTables(excludedTables)
                .disableLineageCollection(isDisableLineage())
                .disableExtendedMetadataCollection(isDisableExtendedMetadata())
                .dryRun(isDryRun())
                .build();
    }
}
