/*
 * Registers the collector as catalog-bigquery and gives the base provider the collector class, a
 * factory that builds a collector from a model, and the command constructor.
 */
package org.garvora.collectors.bigquery;

import java.util.stream.Stream;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-bigquery")
public class BigQueryCollectorProvider extends AbstractKosCollectorProvider<BigQueryCollector, BigQueryCollectorConfig> {
    public BigQueryCollectorProvider() {
        super(BigQueryCollector.class, model -> new BigQueryCollector(model), BigQueryCollectorCommand::new);
    }

    @Override
    protected Stream<KeyMapping> keyMappings() {
        // The inherited mappings stay first in the stream, and the two credential mappings are
        // appended after them.
        return Stream.concat(
                super.keyMappings(),
                Stream.of(
                        KeyMapping.credential("api_key", "credential-file"),
                        KeyMapping.credential("authentication_key", "classification-password")
                )
        );
    }
}
