/*
 * The settings every Kafka collector shares: TLS key and trust stores, the schema registry URL and
 * credentials, and the topic name filters. Each subclass tells how its cluster is reached (the
 * bootstrap servers, SASL over SSL or not, the SASL user and mechanism) through the abstract
 * methods, from which toAdminClientProperties builds the Kafka admin client's settings.
 */
package org.garvora.collectors.kafka;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.annotations.ExcludedCollectorConfigurationProperty;
import org.garvora.collectors.ApiCollectorConfig;

@SuperBuilder(toBuilder = true)
@Getter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public abstract class AbstractKafkaCollectorConfig extends ApiCollectorConfig {

    static final String KAFKA_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/kafka/instances/";
    public static final String SSL_TRUSTSTORE_LOCATION_OPTION_IRI = KAFKA_OPTIONS_NS + "SslTruststoreLocationOption";
    public static final String SSL_KEYSTORE_LOCATION_OPTION_IRI = KAFKA_OPTIONS_NS + "SslKeystoreLocationOption";
    public static final String SSL_KEYSTORE_TYPE_OPTION_IRI = KAFKA_OPTIONS_NS + "SslKeystoreTypeOption";
    public static final String SCHEMA_REGISTRY_API_URL_OPTION_IRI = KAFKA_OPTIONS_NS + "SchemaRegistryApiUrlOption";
    public static final String SCHEMA_REGISTRY_USERNAME_OPTION_IRI = KAFKA_OPTIONS_NS + "SchemaRegistryUsernameOption";
    public static final String TOPIC_NAME_INCLUDE_FILTER_OPTION_IRI = KAFKA_OPTIONS_NS + "TopicNameIncludeFilterOption";
    public static final String TOPIC_NAME_EXCLUDE_FILTER_OPTION_IRI = KAFKA_OPTIONS_NS + "TopicNameExcludeFilterOption";

    /** The port a bootstrap server given without one listens on. */
    static final int DEFAULT_KAFKA_PORT = 9092;

    @CollectorConfigurationOptionIri(SSL_TRUSTSTORE_LOCATION_OPTION_IRI)
    private final String sslTruststoreLocation;

    @ExcludedCollectorConfigurationProperty
    private final String sslTruststorePassword;

    @CollectorConfigurationOptionIri(SSL_KEYSTORE_LOCATION_OPTION_IRI)
    private final String sslKeystoreLocation;

    @ExcludedCollectorConfigurationProperty
    private final String sslKeystorePassword;

    @ExcludedCollectorConfigurationProperty
    private final String sslKeyPassword;

    @CollectorConfigurationOptionIri(SSL_KEYSTORE_TYPE_OPTION_IRI)
    private final String sslKeystoreType;

    @CollectorConfigurationOptionIri(SCHEMA_REGISTRY_API_URL_OPTION_IRI)
    private final String confluentSchemaRegistryApiUrl;

    @CollectorConfigurationOptionIri(SCHEMA_REGISTRY_USERNAME_OPTION_IRI)
    private final String confluentSchemaRegistryUsername;

    @ExcludedCollectorConfigurationProperty
    private final String confluentSchemaRegistryPassword;

    /** Regular expressions a topic name must match in full, one of them; none means every topic. */
    @CollectorConfigurationOptionIri(TOPIC_NAME_INCLUDE_FILTER_OPTION_IRI)
    private final List<String> topicNameIncludeFilter;

    /** Regular expressions of which a topic name may match none in full; they win over the includes. */
    @CollectorConfigurationOptionIri(TOPIC_NAME_EXCLUDE_FILTER_OPTION_IRI)
    private final List<String> topicNameExcludeFilter;

    protected abstract String[] getClusterBootstrapServerHostPort();

    protected abstract boolean isClusterUsesSaslSsl();

    protected abstract String getClusterUsername();

    protected abstract String getClusterPassword();

    protected abstract KafkaSASLType getClusterSASLType();

    public boolean shouldHarvestTopic(String topicName) {
        return (topicNameIncludeFilter == null || topicNameIncludeFilter.isEmpty()
                || topicNameIncludeFilter.stream().anyMatch(topicName::matches))
                && (topicNameExcludeFilter == null || topicNameExcludeFilter.stream().noneMatch(topicName::matches));
    }

    /**
     * The admin client settings: the bootstrap servers (port 9092 where none is given); with a
     * cluster user, SASL over SSL or plain text with that user's PLAIN or SCRAM login, else SSL
     * when a key store is given; the key and trust stores given; and the API read timeout as the
     * request timeout.
     */
    public Properties toAdminClientProperties() {
        Properties ret = new Properties();
        ret.put("bootstrap.servers", Arrays.stream(getClusterBootstrapServerHostPort())
                .map(server -> server.contains(":") ? server : server + ":" + DEFAULT_KAFKA_PORT)
                .collect(Collectors.joining(",")));
        if (getClusterUsername() != null) {
            ret.put("security.protocol", isClusterUsesSaslSsl() ? "SASL_SSL" : "SASL_PLAINTEXT");
            ret.put("sasl.mechanism", getClusterSASLType().getType());
            String loginModule = getClusterSASLType() == KafkaSASLType.PLAIN
                    ? "org.apache.kafka.common.security.plain.PlainLoginModule"
                    : "org.apache.kafka.common.security.scram.ScramLoginModule";
            ret.put("sasl.jaas.config", "%s required username=\"%s\" password=\"%s\";"
                    .formatted(loginModule, jaasEscape(getClusterUsername()), jaasEscape(getClusterPassword())));
        } else if (sslKeystoreLocation != null) {
            ret.put("security.protocol", "SSL");
        }
        putIfSet(ret, "ssl.truststore.location", sslTruststoreLocation);
        putIfSet(ret, "ssl.truststore.password", sslTruststorePassword);
        putIfSet(ret, "ssl.keystore.location", sslKeystoreLocation);
        putIfSet(ret, "ssl.keystore.password", sslKeystorePassword);
        putIfSet(ret, "ssl.key.password", sslKeyPassword);
        putIfSet(ret, "ssl.keystore.type", sslKeystoreType);
        ret.put("request.timeout.ms", getReadTimeoutMs());
        ret.put("default.api.timeout.ms", getReadTimeoutMs());
        return ret;
    }

    private static void putIfSet(Properties properties, String key, String value) {
        if (value != null) {
            properties.put(key, value);
        }
    }

    private static String jaasEscape(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
