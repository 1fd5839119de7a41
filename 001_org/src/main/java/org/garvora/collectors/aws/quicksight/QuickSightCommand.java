/*
 * Defines the catalog-amazon-quicksight picocli command. Picocli fills the required region and
 * account ID options, getConfig merges them with the inherited catalog and AWS credential settings
 * into a QuickSightConfig, and makeCollector wraps a Jena model in a new QuickSightCollector.
 */
package org.garvora.collectors.aws.quicksight;

import lombok.Getter;
import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.aws.AbstractAwsCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-amazon-quicksight",
        description = "Catalog Amazon QuickSight")
public class QuickSightCommand extends AbstractAwsCollectorCommand<QuickSightConfig, QuickSightCollector> {

    /**
     * Required, so picocli rejects the command line before getConfig runs if the option is absent;
     * the value is passed to the config as awsRegion.
     */
    @CommandLine.Option(names = "--aws-region",
           required = true,
           description = "Specify the AWS Region used to initialize the QuickSight client.")
           @Getter
           private String region;

    @CommandLine.Option(names = "--aws-account-id",
            required = true,
            description = "Specify the AWS Account ID used to initialize the QuickSight client.")
    @Getter
    private String awsAccountId;

    @Override
    public String getCollectorLabel() {
        return "QuickSight";
    }

    @Override
    public QuickSightConfig getConfig() {
        // Builds a new config on every call from the current option values. Region and account ID
        // come from this class, every other field from inherited getters, and baseCommandName
        // records this class's fully qualified name.
        return QuickSightConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(getClass().getName())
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
    protected QuickSightCollector makeCollector(@NonNull Model model) {
        return new QuickSightCollector(model);
    }

}
