/*
 * Defines the catalog-confluent-local command line. Picocli fills the annotated fields from the
 * arguments, and getConfig then copies them, together with settings inherited from the Kafka
 * command base, into a ConfluentLocalCollectorConfig. Authentication is either a username and
 * password or a TLS group, never both. A converter turns the SASL type string into a
 * KafkaSASLType. makeCollector builds the collector that works on a given RDF model.
 */
package org.garvora.collectors.kafka;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-confluent-local", description = "Catalog a Confluent Platform Kafka instance.")
public class ConfluentLocalCollectorCommand
    extends AbstractKafkaCollectorCommand<ConfluentLocalCollectorConfig, ConfluentLocalCollector<ConfluentLocalCollectorConfig>> {

    private static final String COLLECTOR_LABEL = "kafka";

    /**
     * Each repeated use of the option adds one entry, so several bootstrap servers can be listed.
     */
    @CommandLine.Option(names = "--kafka-bootstrap-server-port", description = "Specify the bootstrap server:port for the cluster to be cataloged. Port is optional if the server is listening on the default port 9092.", required = true)
    private String[] boostrapServerPort;

    /**
     * Picocli requires exactly one of these two groups, and because the enclosing group is
     * exclusive it rejects options from both. Both fields start as empty instances so getConfig
     * can read them whichever group was chosen.
     */
    static class AuthExclusiveGroup {
        @CommandLine.ArgGroup(exclusive = false, multiplicity = "1")
        ClusterBasicAuthGroup clusterBasicAuthGroup = new ClusterBasicAuthGroup();

        @CommandLine.ArgGroup(exclusive = false, multiplicity = "1")
        ClusterTlsAuthGroup clusterTlsAuthGroup = new ClusterTlsAuthGroup();

    }

    /**
     * Within this group both options are required together, so giving only one of them is a usage
     * error.
     */
    static class ClusterBasicAuthGroup {
        @CommandLine.Option(names = "--kafka-cluster-username", description = "Specify the username to authenticate to the Kafka cluster.", required = true)
        private String clusterUsername;

        @CommandLine.Option(names = "--kafka-cluster-password", description = "Specify the password to authenticate to the Kafka cluster.", required = true)
        private String clusterPassword;
    }

    @CommandLine.ArgGroup(exclusive = true, multiplicity = "1")
    AuthExclusiveGroup authExclusiveGroup = new AuthExclusiveGroup();

    /**
     * With arity 1 the flag needs an explicit true or false value; when the flag is left out, the
     * default keeps SASL over SSL on.
     */
    @CommandLine.Option(names = "--kafka-cluster-sasl-ssl", description = "Specify whether the Kafka cluster uses SASL SSL for authentication.", arity = "1", defaultValue = "true", fallbackValue = "true")
    private boolean clusterUsesSaslSsl = true;

    @CommandLine.Option(names = "--kafka-cluster-sasl-type", description = "Specify the SASL mechanism for the Kafka cluster. Provide \"plain\" or \"scram-sha-512\". If not specified, default value is \"plain\".", converter = ClusterSASLTypeConverter.class, defaultValue = "plain")
    private KafkaSASLType clusterSaslType = KafkaSASLType.PLAIN;

    /**
     * Picocli also runs the default "plain" through this converter. When resolve rejects a name
     * with IllegalArgumentException, the converter rethrows it as TypeConversionException, which
     * picocli reports as an invalid option value with the same message.
     */
    static class ClusterSASLTypeConverter implements CommandLine.ITypeConverter<KafkaSASLType> {

        @Override
        public KafkaSASLType convert(String value) {
            try {
                return KafkaSASLType.resolve(value);
            } catch (IllegalArgumentException e) {
                throw new CommandLine.TypeConversionException(e.getMessage());
            }
        }
    }

    /**
     * Lombok's NonNull adds a check that throws NullPointerException when model is null.
     */
    @Override
    protected ConfluentLocalCollector<ConfluentLocalCollectorConfig> makeCollector(@NonNull Model model) {
        return new ConfluentLocalCollector<>(model);
    }

    /**
     * Fields of the auth group that was not given stay null, so the built config carries either
     * the basic credentials or the TLS settings.
     */
    @Override
    public ConfluentLocalCollectorConfig getConfig() {
        return ConfluentLocalCollectorConfig.builder()
            .clusterUsername(authExclusiveGroup.clusterBasicAuthGroup.clusterUsername)
            .clusterPassword(authExclusiveGroup.clusterBasicAuthGroup.clusterPassword)
            .clusterUsesSaslSsl(clusterUsesSaslSsl)
            .clusterSASLType(clusterSaslType)
            .clusterBootstrapServerHostPort(boostrapServerPort)
            .sslTruststoreLocation(authExclusiveGroup.clusterTlsAuthGroup.sslTruststoreLocation)
            .sslTruststorePassword(authExclusiveGroup.clusterTlsAuthGroup.sslTruststorePassword)
            .sslKeystoreLocation(authExclusiveGroup.clusterTlsAuthGroup.sslKeystoreLocation)
            .sslKeystorePassword(authExclusiveGroup.clusterTlsAuthGroup.sslKeystorePassword)
            .sslKeyPassword(authExclusiveGroup.clusterTlsAuthGroup.sslKeyPassword)
            .sslKeystoreType(authExclusiveGroup.clusterTlsAuthGroup.sslKeystoreType)
            .confluentSchemaRegistryApiUrl(confluentSchemaRegistryApiUrl)
            .confluentSchemaRegistryUsername(confluentSchemaRegistryUsername)
            .confluentSchemaRegistryPassword(confluentSchemaRegistryPassword)
            .context(getContext())
            .catalogName(getCatalogName())
            .iriBase(getIriBase())
            .baseCommandName(getClass().getName())
            .collectorMetadata(getCollectorMetadata())
            .dryRun(isDryRun())
            .topicNameIncludeFilter(kafkaTopicInclude)
            .topicNameExcludeFilter(kafkaTopicExclude)
            .build();
    }

    @Override
    public String getCollectorLabel() {
        return COLLECTOR_LABEL;
    }
}
