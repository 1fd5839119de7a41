/*
 * Registers the DynamoDB collector under its command name, supplying the collector class, a
 * factory that builds it from a model, and the command's constructor.
 */
package org.garvora.collectors.aws.dynamodb;

import org.garvora.AbstractKosCollectorProvider;
import org.garvora.spi.KosCollectorName;

@KosCollectorName("catalog-amazon-dynamodb")
public class DynamoDBCollectorProvider extends AbstractKosCollectorProvider<DynamoDBCollector, DynamoDBCollectorConfig> {

  public DynamoDBCollectorProvider() {
    super(DynamoDBCollector.class, model -> new DynamoDBCollector(model), DynamoDBCollectorCommand::new);
  }
}
