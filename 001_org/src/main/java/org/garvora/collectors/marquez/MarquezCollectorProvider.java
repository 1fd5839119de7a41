/*
 * Registers the Marquez collector under the catalog-marquez command name. It hands the base
 * provider the collector class, a collector constructor reference and the command constructor.
 */
package org.garvora.collectors.marquez;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName(MarquezCollectorCommand.COMMAND_NAME)
public class MarquezCollectorProvider
    extends AbstractKosCollectorProvider<MarquezCollector, MarquezCollectorConfig>
{
    public MarquezCollectorProvider()
    {
        super(
            MarquezCollector.class,
            MarquezCollector::new,
            MarquezCollectorCommand::new);
    }
}
