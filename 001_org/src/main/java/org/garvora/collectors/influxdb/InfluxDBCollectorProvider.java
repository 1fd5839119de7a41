/*
 * Registers the InfluxDB collector as catalog-influxdb, handing the base provider the collector
 * class, its model constructor and the command constructor.
 */
package org.garvora.collectors.influxdb;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-influxdb")
public class InfluxDBCollectorProvider
  extends AbstractKosCollectorProvider<InfluxDBCollector, InfluxDBCollectorConfig>
{
  public InfluxDBCollectorProvider() {
    super(InfluxDBCollector.class, InfluxDBCollector::new, InfluxDBCollectorCommand::new);
  }
}
