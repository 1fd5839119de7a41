/*
 * A Kafka cluster generator that passes KafkaKosTerms.Cluster as the type to the shared base.
 */
package org.garvora.kafka;

import org.apache.jena.rdf.model.Model;
import org.garvora.KafkaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class ClusterImpl extends KosStatefulResourceGenerator.Impl implements Cluster {

    public ClusterImpl(Model model, String iri) {
        super(model, iri, KafkaKosTerms.Cluster);
    }
}
