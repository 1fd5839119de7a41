/*
 * Registers the Dremio collector under "catalog-dremio", wiring the collector class, its
 * constructor and its command constructor.
 */
package org.garvora.collectors.dremio;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-dremio")
public class DremioCollectorProvider extends AbstractJdbcCollectorProvider<DremioCollector, DremioConfig> {

    public DremioCollectorProvider() {
        super(DremioCollector.class, DremioCollector::new, DremioCommand::new);
    }
}
