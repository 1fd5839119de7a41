/*
 * Registers the catalog-pbirs collector and hands the base provider its class plus constructor
 * references for the collector and its command.
 */
package org.garvora.collectors.ssrs;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-pbirs")
public class PBIRSCollectorProvider extends AbstractKosCollectorProvider<PBIRSCollector, SSRSCollectorConfig> {

    public PBIRSCollectorProvider() {
        super(PBIRSCollector.class, PBIRSCollector::new, PBIRSCollectorCommand::new);
    }

}
