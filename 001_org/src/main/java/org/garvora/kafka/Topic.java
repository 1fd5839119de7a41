/*
 * The Topic type: a Kafka topic with its partition count and replication factor, linked to the
 * object schemas registered for its keys and values.
 */
package org.garvora.kafka;

import org.garvora.KafkaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;
import org.garvora.object_schema.ObjectSchema;

public interface Topic extends KosStatefulResourceGenerator, Resource {

    default Topic partitionCount(Integer literal) {
        return (Topic) setLiteral(KafkaKosTerms.partitionCount, literal);
    }

    default Topic replicationFactor(Integer literal) {
        return (Topic) setLiteral(KafkaKosTerms.replicationFactor, literal);
    }

    default Topic hasKeySchema(ObjectSchema reference) {
        return (Topic) setReference(KafkaKosTerms.hasKeySchema, reference);
    }

    default Topic hasValueSchema(ObjectSchema reference) {
        return (Topic) setReference(KafkaKosTerms.hasValueSchema, reference);
    }
}
