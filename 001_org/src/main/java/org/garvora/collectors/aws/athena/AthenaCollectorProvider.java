/*
 * Registers the Athena collector under the name "catalog-athena" and hands the base provider the
 * collector class and factories for the collector and its command.
 */
package org.garvora.collectors.aws.athena;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

/**
 * Provide metadata about the AWS Athena collector.
 */
@KosCollectorName("catalog-athena")
public class AthenaCollectorProvider extends AbstractKosCollectorProvider<AthenaCollector, AthenaCollectorConfig> {
    /**
     * Constructor for KosCollectorProvider. This constructor uses the {@link AthenaCollectorCommand},
     * {@link AthenaCollector}, and {@link AthenaCollectorConfig} classes.
     */
    public AthenaCollectorProvider() {
        // Passes constructor references so that each collector and command instance is created
        // only when the base provider asks for one.
        super(AthenaCollector.class, AthenaCollector::new, AthenaCollectorCommand::new);
    }
}
