/*
 * The Cluster type: a Kafka cluster, the target of the Confluent Cloud Environment.provisions
 * link; it links the topics it holds.
 */
package org.garvora.kafka;

import org.garvora.KafkaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Cluster extends KosStatefulResourceGenerator, Resource {

    default Cluster hasTopic(Topic reference) {
        return (Cluster) setReference(KafkaKosTerms.hasTopic, reference);
    }
}
