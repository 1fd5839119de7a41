/*
 * Holds the immutable connection settings for a Kafka cluster on top of the common Kafka collector
 * settings: username, password, bootstrap host:port entries, an SSL flag and a SASL type. Each
 * field is tied to one of the option IRI constants declared here through
 * CollectorConfigurationOptionIri, and the password also carries
 * ExcludedCollectorConfigurationProperty. Lombok supplies getters, toString, equality and a
 * builder, and toBuilder lets a caller copy an instance and change some of its fields.
 */
package org.garvora.collectors.kafka;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

/**
 * SuperBuilder has to match the builder on AbstractKafkaCollectorConfig so that one builder chain
 * can set both inherited and local fields. callSuper makes two configs equal only when their
 * inherited fields also match.
 */
@SuperBuilder(toBuilder = true)
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ConfluentLocalCollectorConfig extends AbstractKafkaCollectorConfig {

    /**
     * The IRIs are compile-time constants because annotation values must be constant expressions,
     * which lets the fields below name them.
     */
    public static final String KAFKA_CLUSTER_USERNAME_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/kafka/instances/ClusterUsernameOption";

    public static final String KAFKA_CLUSTER_PASSWORD_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/kafka/instances/ClusterPasswordOption";

    public static final String KAFKA_CLUSTER_BOOTSTRAP_SERVER_HOST_PORT_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/kafka/instances/ClusterBoostrapServerHostPortOption";

    public static final String KAFKA_CLUSTER_USES_SSL_OPTION_IRI =
            "https://open-kos.org/schema/collectors/options/kafka/instances/ClusterUsesSSLOption";

    public static final String KAFKA_CLUSTER_SASL_TYPE_IRI =
            "https://open-kos.org/schema/collectors/options/kafka/instances/ClusterSASLTypeOption";

    /**
     * The username for connecting to the kafka cluster.
     */
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_USERNAME_OPTION_IRI)
    private final String clusterUsername;

    /**
     * The password for connecting to the kafka cluster.
     */
    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_PASSWORD_OPTION_IRI)
    private final String clusterPassword;

    /**
     * The boot strap server:port pairs for the kafka cluster apply one per entry.
     */
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_BOOTSTRAP_SERVER_HOST_PORT_OPTION_IRI)
    private final String[] clusterBootstrapServerHostPort;

    /**
     * Whether the cluster communicates with the client using SSL.
     */
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_USES_SSL_OPTION_IRI)
    private final boolean clusterUsesSaslSsl;

    /**
     * The SASL Type for the cluster security.
     */
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_SASL_TYPE_IRI)
    private final KafkaSASLType clusterSASLType;
}
