/*
 * Catalogs a Kafka cluster through the Kafka admin client: the cluster, and its topics (internal
 * ones left out) that pass the config's include and exclude filters, with their partition count
 * and replication factor. With a schema registry URL, every version of every subject becomes an
 * object schema whose fields SchemaFieldPopulator writes; a subject named "<topic>-key" or
 * "<topic>-value" (the registry's topic name strategy) is linked to its topic, and is left out
 * when that topic is filtered out. Subclasses add metadata to the cluster through
 * enhanceClusterMetadata, whose answer becomes the cluster's title.
 */
package org.garvora.collectors.kafka;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.ListTopicsOptions;
import org.apache.kafka.clients.admin.TopicDescription;
import org.apache.kafka.common.KafkaException;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.KafkaKosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.ObjectSchemaKosTerms.ObjectSchemaTypeEnum;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.ConfluentSchemaRegistryApi;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.RegisteredSchema;
import org.garvora.collectors.kafka.schema.SchemaFieldPopulator;
import org.garvora.kafka.Cluster;
import org.garvora.kafka.Topic;
import org.garvora.mint.MintFactory;
import org.garvora.object_schema.ObjectSchema;
import org.garvora.object_schema.ObjectSchemaField;

public class ConfluentLocalCollector<C extends AbstractKafkaCollectorConfig> extends AbstractKosCollector<C> {

    /**
     * The name getCollectorName reports for this collector.
     */
    static final String COLLECTOR_NAME = "Confluent Local";
    /**
     * The subject-name endings of the registry's topic name strategy, used to tie a subject to its
     * topic and to tell key from value schemas.
     */
    private static final String KEY_SUBJECT_SUFFIX = "-key";
    private static final String VALUE_SUBJECT_SUFFIX = "-value";

    public ConfluentLocalCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(KafkaKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    /**
     * Adds what a subclass knows of the cluster beyond Kafka itself; gives the cluster's display
     * name, or null when there is none (as here).
     */
    protected String enhanceClusterMetadata(C config, String clusterId, Resource clusterResource, MintFactory mintFactory) {
        // The base collector adds nothing, so the cluster's title falls back to its id.
        return null;
    }

    @Override
    protected void collectDetail(C config, MintFactory mintFactory) {
        KafkaKosTerms.StatefulGenerator generator = KafkaKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        String clusterId;
        // Keyed by topic name so collectSchemas can find a subject's topic. The TreeMap also makes
        // topics reach the catalog in name order.
        Map<String, Topic> topics = new TreeMap<>();
        Cluster cluster;
        // try-with-resources closes the admin client on failure too. Each get() blocks until the
        // broker answers or the client's timeouts from toAdminClientProperties expire.
        try (Admin admin = Admin.create(config.toAdminClientProperties())) {
            clusterId = admin.describeCluster().clusterId().get();
            cluster = generator.generateCluster(config.getContext(), config.getSubContext(), clusterId);
            // Filters run before describeTopics, so filtered topics are never described. Example:
            // include "orders.*" with exclude "orders-test" keeps "orders" and "orders-eu" but
            // drops "orders-test" and "payments".
            List<String> names = admin.listTopics(new ListTopicsOptions().listInternal(false)).names().get().stream()
                    .filter(config::shouldHarvestTopic)
                    .toList();
            for (TopicDescription description : admin.describeTopics(names).allTopicNames().get().values()) {
                Topic topic = generator.generateTopic(config.getContext(), config.getSubContext(), clusterId, description.name());
                topic.title(description.name());
                topic.localId(description.name());
                topic.partitionCount(description.partitions().size());
                // The first partition's replica count stands as the topic's replication factor. A
                // topic with no partitions gets null.
                topic.replicationFactor(description.partitions().isEmpty() ? null : description.partitions().getFirst().replicas().size());
                cluster.hasTopic(topic);
                topics.put(description.name(), topic);
            }
        } catch (ExecutionException | KafkaException e) {
            throw new CollectorException("The Kafka cluster at %s could not be cataloged: %s"
                    .formatted(String.join(",", config.getClusterBootstrapServerHostPort()), e.getMessage()), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers up the stack still see the interruption.
            Thread.currentThread().interrupt();
            throw new CollectorException("Interrupted while cataloging the Kafka cluster", e);
        }
        // The count is of topics that passed the filters.
        getEventReporter().reportStatusUpdateInfo("Cataloged %d topics of Kafka cluster %s".formatted(topics.size(), clusterId), getClass());

        // Schemas are read only with a registry URL, and before the cluster is added, so topics
        // already carry their schema links when cataloged.
        if (config.getConfluentSchemaRegistryApiUrl() != null) {
            collectSchemas(config, clusterId, topics);
        }

        // The hook runs after topics and schemas are read. A null answer leaves the cluster id as
        // its title.
        String displayName = enhanceClusterMetadata(config, clusterId, cluster.getWrappedResource(), mintFactory);
        cluster.title(displayName != null ? displayName : clusterId);
        cluster.localId(clusterId);
        addToCatalog(cluster);
        topics.values().forEach(this::addToCatalog);
    }

    private void collectSchemas(C config, String clusterId, Map<String, Topic> topics) {
        ConfluentSchemaRegistryApi api = new ConfluentSchemaRegistryApi(config.getConfluentSchemaRegistryApiUrl(),
                config.getMaxRetries(), config.getRetryDelay(), config.getConnectTimeoutMs(), config.getReadTimeoutMs(), getEventReporter());
        // With no username, the registry is called with a null header.
        String authHeader = config.getConfluentSchemaRegistryUsername() == null ? null
                : AbstractApi.createBasicAuthHeader(config.getConfluentSchemaRegistryUsername(), config.getConfluentSchemaRegistryPassword());
        api.runHealthCheck(api.getApiHealthCheck(authHeader));
        ObjectSchemaKosTerms.StatefulGenerator generator = ObjectSchemaKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
        for (String subject : api.getSubjects(authHeader)) {
            // Example: "orders-value" gives topic "orders" as a value subject, and "orders-key"
            // gives "orders" as a key subject. lastIndexOf strips only the suffix, so
            // "my-topic-key" gives "my-topic". A subject with neither ending gets a null topic.
            boolean isKey = subject.endsWith(KEY_SUBJECT_SUFFIX);
            String topicName = isKey || subject.endsWith(VALUE_SUBJECT_SUFFIX)
                    ? subject.substring(0, subject.lastIndexOf('-')) : null;
            // Subjects that do not follow the strategy bypass the topic filters and are always
            // cataloged.
            if (topicName != null && !config.shouldHarvestTopic(topicName)) {
                continue;
            }
            for (int version : api.getSubjectVersions(authHeader, subject)) {
                RegisteredSchema registeredSchema = api.getSchema(authHeader, subject, version);
                // A version for which getSchema returns null is skipped, and the subject's other
                // versions still go ahead.
                if (registeredSchema == null) {
                    continue;
                }
                // Example: version 3 of "orders-value" gets id "orders-value/versions/3", so each
                // version is a separate object schema.
                String schemaId = "%s/versions/%d".formatted(subject, version);
                ObjectSchema schema = generator.generateObjectSchema(config.getContext(), config.getSubContext(), clusterId, schemaId);
                schema.title(subject);
                schema.localId(schemaId);
                schema.setReference(ObjectSchemaKosTerms.hasObjectSchemaType, switch (registeredSchema.getSchemaType()) {
                    case AVRO -> ObjectSchemaTypeEnum.Avro_Schema_Type;
                    case JSON -> ObjectSchemaTypeEnum.JSON_Schema_Type;
                    case PROTOBUF -> ObjectSchemaTypeEnum.Protobuf_Schema_Type;
                });
                schema.setLiteral(ObjectSchemaKosTerms.sourceText, registeredSchema.getRawSchema());
                schema.setLiteral(KafkaKosTerms.compatibilityLevel, api.getCompatibilityMode(authHeader, subject));
                // The factory mints each field's resource from cluster, schema id and field id,
                // and emits it before the populator fills it in.
                new SchemaFieldPopulator(getCatalogModel(), fieldId -> {
                    ObjectSchemaField field = generator.generateObjectSchemaField(config.getContext(), config.getSubContext(), clusterId, schemaId, fieldId);
                    field.emit();
                    return field.getWrappedResource();
                }, getEventReporter()).populate(schema, registeredSchema);
                addToCatalog(schema);
                // No topic is found for a subject without the strategy's ending, or whose topic is
                // not among the cataloged ones. Such a schema is still cataloged, just not linked.
                Topic topic = topicName == null ? null : topics.get(topicName);
                // Every version of a subject is linked, so a topic gets one key or value schema
                // link per registered version.
                if (topic != null && isKey) {
                    topic.hasKeySchema(schema);
                } else if (topic != null) {
                    topic.hasValueSchema(schema);
                }
            }
        }
    }
}
