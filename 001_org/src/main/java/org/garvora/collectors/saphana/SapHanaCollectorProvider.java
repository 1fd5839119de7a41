/*
 * Registers the SAP HANA collector under the catalog-saphana name so the command-line tool can
 * discover it.
 */
package org.garvora.collectors.saphana;

import org.garvora.collectors.jdbc.AbstractJdbcCollectorProvider;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.spi.KosCollectorName;

/**
 * This class provides the SapHanaCollector to the CLI through the Service Provider Interface (SPI).
 */
@KosCollectorName("catalog-saphana")
public class SapHanaCollectorProvider extends AbstractJdbcCollectorProvider<SapHanaCollector, JdbcConfig> {

  public SapHanaCollectorProvider() {
    // Passes the collector class with constructor references that the base provider uses to build
    // collectors and commands.
    super(SapHanaCollector.class, SapHanaCollector::new, SapHanaCommand::new);
  }
}
