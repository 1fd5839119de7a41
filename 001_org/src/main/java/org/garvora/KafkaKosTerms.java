/*
 * The kos-kafka vocabulary; the Kafka collectors use its prefix table to name the namespaces of
 * the Kafka resources they write.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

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
}
