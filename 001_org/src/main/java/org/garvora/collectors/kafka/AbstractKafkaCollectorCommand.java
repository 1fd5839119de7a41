/*
 * The options every Kafka collector command shares: the schema registry URL and credentials, and
 * the topic include and exclude filters, kept in protected fields that the subclasses' getConfig
 * copies into their config. It also holds the TLS option group that the subclasses offer as one
 * way to authenticate to the cluster.
 */
package org.garvora.collectors.kafka;

import java.util.List;

import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine.Option;

public abstract class AbstractKafkaCollectorCommand<C extends AbstractKafkaCollectorConfig, T extends ConfluentLocalCollector<C>>
        extends AbstractKosCollectorCommand<C, T> {

    @Option(names = "--confluent-schema-registry-api-url", description = "The URL of the schema registry whose subjects are cataloged with the topics; without it no schemas are cataloged.")
    protected String confluentSchemaRegistryApiUrl;

    @Option(names = "--confluent-schema-registry-username", description = "The user (or API key) for the schema registry's basic authentication.")
    protected String confluentSchemaRegistryUsername;

    @Option(names = "--confluent-schema-registry-password", description = "The password (or API secret) for the schema registry's basic authentication.")
    protected String confluentSchemaRegistryPassword;

    @Option(names = "--kafka-topic-include", description = "A regular expression the names of the topics to catalog match in full; repeatable. Without it every topic is cataloged.")
    protected List<String> kafkaTopicInclude;

    @Option(names = "--kafka-topic-exclude", description = "A regular expression the names of topics to leave out match in full; repeatable. It wins over the includes.")
    protected List<String> kafkaTopicExclude;

    /**
     * Authentication to the cluster by TLS client certificate: the key store is required, the
     * other options are optional.
     */
    static class ClusterTlsAuthGroup {
        @Option(names = "--ssl-truststore-location", description = "The trust store holding the certificates the cluster's certificate is checked against.")
        String sslTruststoreLocation;

        @Option(names = "--ssl-truststore-password", description = "The trust store's password.")
        String sslTruststorePassword;

        @Option(names = "--ssl-keystore-location", description = "The key store holding the client certificate and key.", required = true)
        String sslKeystoreLocation;

        @Option(names = "--ssl-keystore-password", description = "The key store's password.")
        String sslKeystorePassword;

        @Option(names = "--ssl-key-password", description = "The password of the key in the key store.")
        String sslKeyPassword;

        @Option(names = "--ssl-keystore-type", description = "The key store's type, such as PKCS12 or JKS.")
        String sslKeystoreType;
    }
}
