/*
 * Registers the QuickSight collector under the name catalog-amazon-quicksight, giving the base
 * provider the collector class plus constructor references for the collector and its command.
 */
package org.garvora.collectors.aws.quicksight;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-amazon-quicksight")
public class QuickSightCollectorProvider extends AbstractKosCollectorProvider<QuickSightCollector, QuickSightConfig> {

    public QuickSightCollectorProvider() {
        super(
                QuickSightCollector.class,
                QuickSightCollector::new,
                QuickSightCommand::new
        );
    }

}
