/*
 * Registers the DB2 collector under catalog-db2 and gives the shared JDBC provider the collector
 * class, its constructor and its command constructor.
 */
package org.garvora.collectors.db2;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.spi.KosCollectorName;

/**
 * Service Provider Interface (SPI) implementation for DB2 collector.
 */
@KosCollectorName("catalog-db2")
public class DB2CollectorProvider extends AbstractJdbcCollectorProvider<DB2Collector, JdbcConfig> {

    /**
     * Constructs a DB2CollectorProvider with the necessary factory references.
     */
    public DB2CollectorProvider() {
        super(DB2Collector.class, DB2Collector::new, DB2Command::new);
    }
}
