/*
 * Registers the Lake Formation collector for SPI lookup under the same name as its picocli command
 * and supplies the factories that create the collector and the command.
 */
package org.garvora.collectors.aws.lakeformation;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

/**
 * Provides services necessary to load and use the AWS Lake Formation collector via SPI.
 */
@KosCollectorName("catalog-amazon-lakeformation")
public class LakeFormationCollectorProvider extends
    AbstractKosCollectorProvider<LakeFormationCollector, LakeFormationCollectorConfig> {

  /**
   * Constructs a new LakeFormationCollectorProvider.
   */
  public LakeFormationCollectorProvider() {
    // Supplies the collector class, its constructor as a factory and the command constructor, so
    // that the base provider can create both on demand.
    super(LakeFormationCollector.class,
        LakeFormationCollector::new,
        LakeFormationCollectorCommand::new);
  }

}
