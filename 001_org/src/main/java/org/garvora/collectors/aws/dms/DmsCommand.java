/*
 * Parses the DMS collector's command line and turns it into a DmsConfig and a DmsCollector. The
 * two DMS-specific options join the options inherited from the AWS base command. getConfig merges
 * all parsed values into one config, and makeCollector wraps a given RDF model in a new collector.
 */
package org.garvora.collectors.aws.dms;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine;

/**
 * The DmsCommand class extends {@code AbstractAwsCollectorCommand}
 * to handle command line interactions for the DMS Collector.
 * <p>
 * This class provides specific options and functionalities
 * for executing commands related to the AWS DMS (Database Migration Service)
 * service within the CLI utility of the Open KOS framework.
 * <p>
 * The class uses fields annotated with @Option to allow the command line interface to accept and parse
 * arguments such as AWS region and AWS account ID, which are required for the DMS Collector
 * to interact with AWS services.
 */
@CommandLine.Command(name = "catalog-amazon-dms", description = "Catalog Amazon DMS")
@Getter
public class DmsCommand extends AbstractAwsCollectorCommand<DmsConfig, DmsCollector> {

    /**
     * Both options are required, so picocli rejects a command line missing either one before any
     * config is built.
     */
    @CommandLine.Option(names = "--aws-region", required = true, description = "Specify the AWS Region used to initialize the AWS Database Migration Service client.")
    private String region;

    @CommandLine.Option(names = "--aws-account-id", required = true, description = "Specify the AWS Account ID used to initialize the AWS Database Migration Service client.")
    private String awsAccountId;

    @Override
    public String getCollectorLabel() {
        return "DMS";
    }

    /**
     * Builds a fresh config on each call. It combines inherited values (context, catalog, IRI
     * base, metadata, access keys, role ARN and external ID, dry-run flag) with the two DMS
     * options. baseCommandName records this class's fully qualified name, so a subclass would
     * report its own.
     */
    @Override
    public DmsConfig getConfig() {
        return DmsConfig
                .builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .awsRegion(region)
                .awsAccountId(awsAccountId)
                .awsAccessKeyId(getAwsAccessKeyId())
                .awsSecretAccessKey(getAwsSecretAccessKey())
                .awsRoleArn(getAwsRoleArn())
                .awsRoleExternalId(getAwsRoleExternalId())
                .dryRun(isDryRun())
                .build();
    }

    @Override
    protected DmsCollector makeCollector(@NonNull Model model) {
        return new DmsCollector(model);
    }

}
