/*
 * Registers the Confluent Cloud collector under the name catalog-confluent-cloud. It hands the
 * base provider the collector class plus constructor references for creating both the collector
 * and its command.
 */
package org.garvora.collectors.kafka;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-confluent-cloud")
public class ConfluentCloudCollectorProvider extends
    AbstractKosCollectorProvider<ConfluentCloudCollector, ConfluentCloudCollectorConfig> {

    public ConfluentCloudCollectorProvider() {
        super(ConfluentCloudCollector.class, ConfluentCloudCollector::new, ConfluentCloudCollectorCommand::new);
    }
}
