/*
 * The kos-kafka vocabulary; the Kafka collectors use its prefix table to name the namespaces of
 * the Kafka resources they write, its terms for the cluster, its topics and the schemas registered
 * for them, and its generator to coin the IRIs of clusters and topics.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.kafka.Cluster;
import org.garvora.kafka.ClusterImpl;
import org.garvora.kafka.Topic;
import org.garvora.kafka.TopicImpl;

public class KafkaKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-kafka/ */
  public static final String NS = "https://open-kos.org/ext/kos-kafka/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#").
      put("rdfs", "http://www.w3.org/2000/01/rdf-schema#").
      put("xsd", "http://www.w3.org/2001/XMLSchema#").
      put("prov", "http://www.w3.org/ns/prov#").
      put("kos", KosTerms.NS).
      put("kos-collectors", KosCollectorsTerms.NS).
      put("kos-object-schema", ObjectSchemaKosTerms.NS).
      put("kos-kafka", NS).
      build();

  // -- Class References -----------------------------------------------------------

  public static final Resource Cluster = ResourceFactory.createResource(NS + "Cluster");
  public static final Resource Topic = ResourceFactory.createResource(NS + "Topic");

  // -- Object Property References -------------------------------------------------

  /** Cluster to each of its topics. */
  public static final Property hasTopic = ResourceFactory.createProperty(NS + "hasTopic");
  /** Topic to an object schema registered for its keys (subject "topic-key"). */
  public static final Property hasKeySchema = ResourceFactory.createProperty(NS + "hasKeySchema");
  /** Topic to an object schema registered for its values (subject "topic-value"). */
  public static final Property hasValueSchema = ResourceFactory.createProperty(NS + "hasValueSchema");

  // -- Data Property References ---------------------------------------------------

  public static final Property partitionCount = ResourceFactory.createProperty(NS + "partitionCount");
  public static final Property replicationFactor = ResourceFactory.createProperty(NS + "replicationFactor");
  /** The compatibility level the schema registry applies to a schema's subject. */
  public static final Property compatibilityLevel = ResourceFactory.createProperty(NS + "compatibilityLevel");

  // -- Code Generation Support ----------------------------------------------------

  /**
   * Every node made by the returned generator goes into this model.
   */
  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;
    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    public Cluster generateCluster(String context, String subContext, String clusterId) {
      return new ClusterImpl(model, coinIriFromHash(iriBase, "kafka-cluster", context, subContext, "kafka-cluster", clusterId));
    }

    public Topic generateTopic(String context, String subContext, String clusterId, String topicName) {
      return new TopicImpl(model, coinIriFromHash(iriBase, "kafka-topic", context, subContext, "kafka-topic", clusterId, topicName));
    }
  }
}
