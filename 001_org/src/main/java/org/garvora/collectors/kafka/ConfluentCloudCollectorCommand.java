/*
 * Defines the picocli command "catalog-confluent-cloud", which collects the bootstrap server,
 * cluster credentials, Confluent Cloud API credentials and API retry and timeout options.
 * getConfig copies these, together with options inherited from the base command, into one
 * ConfluentCloudCollectorConfig, and makeCollector supplies the ConfluentCloudCollector that
 * consumes it. Cluster authentication is either the API key and secret pair or the TLS option
 * group, never both and never neither.
 */
package org.garvora.collectors.kafka;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.ApiOptionsMixin;

import picocli.CommandLine.ArgGroup;
import picocli.CommandLine.Command;
import picocli.CommandLine.Mixin;
import picocli.CommandLine.Option;

@Command(
        name = "catalog-confluent-cloud",
        description = "Catalog a Confluent Cloud Kafka and Schema Registry."
)
public class ConfluentCloudCollectorCommand extends AbstractKafkaCollectorCommand<ConfluentCloudCollectorConfig, ConfluentCloudCollector> {

    private static final String COLLECTOR_LABEL = "ConfluentCloud";

    @Option(names = "--kafka-bootstrap-server", description = "Specify the bootstrap server for the Kafka cluster to be cataloged.", required = true)
    private String kafkaBootstrapServer;

    /**
     * Both options are required within this group, so choosing basic authentication means giving
     * the key and the secret together.
     */
    static class ClusterBasicApiAuthGroup {
        @Option(names = "--kafka-cluster-api-key", description = "Specify the API key for the cluster to be cataloged.", required = true)
        private String kafkaClusterApiKey;

        @Option(names = "--kafka-cluster-api-secret", description = "Specify the API secret for the cluster to be cataloged.", required = true)
        private String kafkaClusterApiSecret;
    }

    /**
     * Each member group is non-exclusive with multiplicity 1, so whichever one the user picks
     * needs all of its required options.
     */
    static class AuthExclusiveGroup {
        /**
         * Both member groups are created up front, so getConfig can read the fields of the unused
         * group, which stay null, without first checking the group itself for null.
         */
        @ArgGroup(exclusive = false, multiplicity = "1")
        ClusterBasicApiAuthGroup clusterBasicApiAuthGroup = new ClusterBasicApiAuthGroup();

        @ArgGroup(exclusive = false, multiplicity = "1")
        ClusterTlsAuthGroup clusterTlsAuthGroup = new ClusterTlsAuthGroup();
    }

    // Combine TLS and basic API authentication into a group that requires one or the other
    @ArgGroup(exclusive = true, multiplicity = "1")
    AuthExclusiveGroup authExclusiveGroup = new AuthExclusiveGroup();

    @Option(names = "--confluent-cloud-api-key", description = "Specify the API key for Confluent Cloud.", required = true)
    private String confluentCloudApiKey;

    @Option(names = "--confluent-cloud-api-secret", description = "Specify the API secret for Confluent Cloud.", required = true)
    private String confluentCloudApiSecret;

    /**
     * These options become maxRetries, retryDelay and the two timeouts in the config, which the
     * collector passes to the ConfluentCloudApi it builds.
     */
    @Mixin
    private ApiOptionsMixin apiOptionsMixin = new ApiOptionsMixin();

    @Override
    protected ConfluentCloudCollector makeCollector(@NonNull Model model) {
        return new ConfluentCloudCollector(model);
    }

    @Override
    public ConfluentCloudCollectorConfig getConfig() {
        // Credentials from both authentication groups are copied every time; only the chosen
        // group's values are set and the other group's fields stay null. Schema registry settings,
        // topic filters, context, catalog name and IRI base come from the base command.
        return ConfluentCloudCollectorConfig.builder()
                .kafkaClusterApiKey(authExclusiveGroup.clusterBasicApiAuthGroup.kafkaClusterApiKey)
                .kafkaClusterApiSecret(authExclusiveGroup.clusterBasicApiAuthGroup.kafkaClusterApiSecret)
                .sslKeyPassword(authExclusiveGroup.clusterTlsAuthGroup.sslKeyPassword)
                .sslKeystoreLocation(authExclusiveGroup.clusterTlsAuthGroup.sslKeystoreLocation)
                .sslKeystorePassword(authExclusiveGroup.clusterTlsAuthGroup.sslKeystorePassword)
                .sslKeystoreType(authExclusiveGroup.clusterTlsAuthGroup.sslKeystoreType)
                .kafkaBootstrapServer(kafkaBootstrapServer)
                .confluentCloudApiSecret(confluentCloudApiSecret)
                .confluentCloudApiKey(confluentCloudApiKey)
                .confluentSchemaRegistryApiUrl(confluentSchemaRegistryApiUrl)
                .confluentSchemaRegistryUsername(confluentSchemaRegistryUsername)
                .confluentSchemaRegistryPassword(confluentSchemaRegistryPassword)
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .dryRun(this.isDryRun())
                .maxRetries(apiOptionsMixin.getMaxRetries())
                .retryDelay(apiOptionsMixin.getRetryDelay())
                .connectTimeoutMs(apiOptionsMixin.getConnectTimeoutMs())
                .readTimeoutMs(apiOptionsMixin.getReadTimeoutMs())
                .topicNameIncludeFilter(kafkaTopicInclude)
                .topicNameExcludeFilter(kafkaTopicExclude)
                .build();
    }


    @Override
    public String getCollectorLabel() {
        // The label "ConfluentCloud" is kept apart from the collector's display name "Confluent
        // Cloud".
        return COLLECTOR_LABEL;
    }
}
