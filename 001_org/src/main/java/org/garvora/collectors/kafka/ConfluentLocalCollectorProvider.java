/*
 * Registers a collector under the name catalog-confluent-local. It hands the base provider the
 * collector class and constructor references that build the collector and its command.
 */
package org.garvora.collectors.kafka;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@SuppressWarnings("unused")
@KosCollectorName("catalog-confluent-local")
public class ConfluentLocalCollectorProvider
    extends AbstractKosCollectorProvider<ConfluentLocalCollector<ConfluentLocalCollectorConfig>, ConfluentLocalCollectorConfig> {

    public ConfluentLocalCollectorProvider() {
        // A class literal cannot carry type arguments, so the raw Class is cast through to the
        // parameterised collector type.
        super((Class<ConfluentLocalCollector<ConfluentLocalCollectorConfig>>) (Class) ConfluentLocalCollector.class,
                ConfluentLocalCollector::new,
                ConfluentLocalCollectorCommand::new);
    }
}
