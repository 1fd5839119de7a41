/*
 * Registers the DMS collector under the name "catalog-amazon-dms", the same name DmsCommand
 * declares for its command line.
 */
package org.garvora.collectors.aws.dms;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

/**
 * A provider class for the DMS Collector.
 * <p>
 * This class extends AbstractKosCollectorProvider to specify the implementation classes
 * and functionalities related to the DmsCollector. It is annotated with {@code KosCollectorName}
 * to provide the display name for the collector.
 * </p>
 */
@KosCollectorName("catalog-amazon-dms")
public class DmsCollectorProvider extends AbstractKosCollectorProvider<DmsCollector, DmsConfig> {

    /**
     * Hands the base class the collector type plus factories for a DmsCollector and its
     * DmsCommand.
     */
    public DmsCollectorProvider() {
        super(DmsCollector.class, DmsCollector::new, DmsCommand::new);
    }

}
