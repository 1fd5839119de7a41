/*
 * Defines the picocli command that gathers Athena-specific options (region, Data Catalog name,
 * database include and exclude patterns) and merges them with the inherited AWS and general
 * collector settings. getConfig copies every value into one immutable AthenaCollectorConfig, and
 * makeCollector builds the AthenaCollector that writes into the supplied Jena model.
 */
package org.garvora.collectors.aws.athena;

import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.NonNull;
import lombok.Setter;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-athena", description = "Catalog an AWS Athena database")
public class AthenaCollectorCommand extends AbstractAwsCollectorCommand<AthenaCollectorConfig, AthenaCollector> {
    /**
     * Required, so picocli rejects the command line before getConfig runs if the region is
     * missing.
     */
    @CommandLine.Option(names = "--aws-region",
            required = true,
            description = "Specify the AWS Region where the AWS Glue Data Catalog for Athena is located.")
    @Setter(AccessLevel.PACKAGE)
    private String awsRegion;

    /**
     * The same default appears in the annotation and the initializer, so the field holds the
     * catalog name whether picocli fills it or the package-level setter is skipped.
     */
    @CommandLine.Option(names = "--athena-catalog-name",
            description = "Specify the Data Catalog attached to Athena containing the tables to catalog.",
            defaultValue = AthenaCollectorConfig.DEFAULT_CATALOG_NAME)
    @Setter(AccessLevel.PACKAGE)
    private String athenaCatalogName = AthenaCollectorConfig.DEFAULT_CATALOG_NAME;

    /**
     * Each value is later tested with String.matches, so a plain name matches only that exact
     * whole name, while a pattern such as "sales_.*" matches every database starting with
     * "sales_".
     */
    @CommandLine.Option(names = {"--include-database", "--database"},
            description = """
                    Specify the databases to be collected. You can either provide the database name or a regular expression to match. \
                    Use the parameter multiple times for multiple specific databases. For example, \
                    --include-database="databaseA" --include-database="databaseB". \
                    If multiple regular expressions are specified, the collector will harvest databases that match any of them.""")
    @Setter(AccessLevel.PACKAGE)
    private List<String> includedDatabases = Collections.emptyList();

    /**
     * Starts as an empty list rather than null, because the config's filtering calls isEmpty and
     * stream on these lists directly.
     */
    @CommandLine.Option(names = "--exclude-database",
            description = """
                    Specify the databases to be excluded by the collector. You can either provide the database name or a regular expression to match. \
                    Use the parameter multiple times for multiple specific databases. For example, \
                    --exclude-database="databaseA" --exclude-database="databaseB". \
                    If multiple regular expressions are specified, the collector will exclude databases that match any of them. \
                    If both --include-database and --exclude-database are specified, --include-database takes precedence.""")
    @Setter(AccessLevel.PACKAGE)
    private List<String> excludedDatabases = Collections.emptyList();

    @Override
    public AthenaCollectorConfig getConfig() {
        // The runtime class name is passed as baseCommandName, so a subclass of this command
        // reports its own name. The AWS credential and role values come from the inherited
        // getters.
        return AthenaCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .dryRun(isDryRun())
                .awsRegion(awsRegion)
                .awsAccessKeyId(getAwsAccessKeyId())
                .awsSecretAccessKey(getAwsSecretAccessKey())
                .awsRoleArn(getAwsRoleArn())
                .awsRoleExternalId(getAwsRoleExternalId())
                .athenaCatalogName(athenaCatalogName)
                .includedDatabases(includedDatabases)
                .excludedDatabases(excludedDatabases)
                .build();
    }

    @Override
    public String getCollectorLabel() {
        return "Athena";
    }

    /**
     * Each call returns a new collector tied to the given model; the caller owns the model.
     */
    @Override
    protected AthenaCollector makeCollector(@NonNull Model model) {
        return new AthenaCollector(model);
    }
}
