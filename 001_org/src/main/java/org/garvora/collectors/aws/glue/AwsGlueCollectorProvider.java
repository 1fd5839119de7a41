/*
 * Registers the Glue collector under the name "catalog-aws-glue". It gives the base provider the
 * collector class, its constructor and its command constructor.
 */
package org.garvora.collectors.aws.glue;

import java.util.stream.Stream;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-aws-glue")
public class AwsGlueCollectorProvider extends AbstractKosCollectorProvider<AwsGlueCollector, AwsGlueCollectorConfig> {

    public AwsGlueCollectorProvider() {

        super(AwsGlueCollector.class, AwsGlueCollector::new, AwsGlueCollectorCommand::new);

    }

    @Override
    protected Stream<KeyMapping> keyMappings() {

        // Returns a single credential mapping that pairs the "password" key with
        // "aws-secret-access-key".
        return Stream.of(
                KeyMapping.credential("password", "aws-secret-access-key")
        );

    }

}
