/*
 * Registers the Denodo collector under the name catalog-denodo, giving the shared JDBC provider
 * the collector class, its constructor and the command constructor.
 */
package org.garvora.collectors.denodo;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-denodo")
public class DenodoCollectorProvider extends AbstractJdbcCollectorProvider<DenodoCollector, JdbcConfig> {

    public DenodoCollectorProvider() {
        super(DenodoCollector.class, DenodoCollector::new, DenodoCommand::new);
    }

}
