/*
 * Registers the Alteryx collector under the name catalog-alteryx, supplying its class, constructor
 * and command constructor.
 */
package org.garvora.collectors.alteryx;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-alteryx")
public class AlteryxCollectorProvider extends AbstractKosCollectorProvider<AlteryxCollector, AlteryxCollectorConfig> {
    public AlteryxCollectorProvider() {
        super(AlteryxCollector.class, AlteryxCollector::new, AlteryxCollectorCommand::new);
    }
}
