/*
 * Holds the settings for cataloging a Confluent Cloud Kafka cluster and maps them onto the generic
 * hooks of the Kafka collector config. Each of the five string options is bound to an option IRI
 * by annotation. Lombok generates the getters, a builder with toBuilder copies, and equality that
 * also compares the parent's fields. The overrides at the bottom fix the connection to SASL over
 * SSL with the PLAIN mechanism, using the cluster API key and secret as the credentials.
 */
package org.garvora.collectors.kafka;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;

@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@Getter
@ToString
public class ConfluentCloudCollectorConfig extends AbstractKafkaCollectorConfig {

    public static final String CONFLUENT_CLOUD_API_KEY_OPTION_IRI =
        "https://open-kos.org/schema/collectors/options/confluent-cloud/instances/ConfluentCloudApiKeyOption";
    public static final String CONFLUENT_CLOUD_API_SECRET_OPTION_IRI =
        "https://open-kos.org/schema/collectors/options/confluent-cloud/instances/ConfluentCloudApiSecretOption";
    public static final String KAFKA_CLUSTER_API_KEY_OPTION_IRI =
        "https://open-kos.org/schema/collectors/options/confluent-cloud/instances/KafkaClusterApiKeyOption";
    public static final String KAFKA_CLUSTER_API_SECRET_OPTION_IRI =
        "https://open-kos.org/schema/collectors/options/confluent-cloud/instances/KafkaClusterApiSecretOption";
    public static final String KAFKA_BOOTSTRAP_SERVER_OPTION_IRI =
        "https://open-kos.org/schema/collectors/options/confluent-cloud/instances/KafkaBootstrapServerOption";

    @CollectorConfigurationOptionIri(CONFLUENT_CLOUD_API_KEY_OPTION_IRI)
    private final String confluentCloudApiKey;

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(CONFLUENT_CLOUD_API_SECRET_OPTION_IRI)
    private final String confluentCloudApiSecret;

    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_API_KEY_OPTION_IRI)
    private final String kafkaClusterApiKey;

    @ExcludedCollectorConfigurationProperty
    @CollectorConfigurationOptionIri(KAFKA_CLUSTER_API_SECRET_OPTION_IRI)
    private final String kafkaClusterApiSecret;

    @CollectorConfigurationOptionIri(KAFKA_BOOTSTRAP_SERVER_OPTION_IRI)
    private final String kafkaBootstrapServer;

    /**
     * Wraps the single configured server in a one-element array; a null server yields an array
     * holding one null.
     */
    @Override
    protected String[] getClusterBootstrapServerHostPort() {
        return new String[] { kafkaBootstrapServer };
    }

    /**
     * Always true, since this config has no option to turn SASL over SSL off.
     */
    @Override
    protected boolean isClusterUsesSaslSsl() {
        return true;
    }

    /**
     * The cluster API key serves as the SASL username, and the cluster API secret below serves as
     * its password.
     */
    @Override
    protected String getClusterUsername() {
        return kafkaClusterApiKey;
    }

    @Override
    protected String getClusterPassword() {
        return kafkaClusterApiSecret;
    }

    @Override
    protected KafkaSASLType getClusterSASLType() {
        return KafkaSASLType.PLAIN;
    }
}
