/*
 * The Cluster type: a Kafka cluster, the target of the Confluent Cloud Environment.provisions
 * link; it adds no setters of its own.
 */
package org.garvora.kafka;

import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface Cluster extends KosStatefulResourceGenerator, Resource {
}
