/*
 * A Kafka topic generator that passes KafkaKosTerms.Topic as the type to the shared base.
 */
package org.garvora.kafka;

import org.apache.jena.rdf.model.Model;
import org.garvora.KafkaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class TopicImpl extends KosStatefulResourceGenerator.Impl implements Topic {

    public TopicImpl(Model model, String iri) {
        super(model, iri, KafkaKosTerms.Topic);
    }
}
