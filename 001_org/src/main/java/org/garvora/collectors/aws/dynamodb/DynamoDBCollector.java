/*
 * Catalogs the DynamoDB tables of one region that the include/exclude filters admit: each table
 * with its creation time and its key attributes (those of the table's own key and of its indexes)
 * as columns typed S, N or B; the table's partition and sort keys are named in their description.
 * The tables of an account and region hang off one database resource.
 */
package org.garvora.collectors.aws.dynamodb;

import java.time.ZoneOffset;
import java.util.GregorianCalendar;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AbstractAwsCollector;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.arns.Arn;
import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.AttributeDefinition;
import software.amazon.awssdk.services.dynamodb.model.KeySchemaElement;
import software.amazon.awssdk.services.dynamodb.model.KeyType;
import software.amazon.awssdk.services.dynamodb.model.TableDescription;

/**
 * Lists the region's table names page by page, describes each table the filter admits, and turns
 * that description into a table with one column per attribute definition, hung off a database for
 * its account. The database, table and columns are all generated from the config's context and
 * subContext, the config region and the account read from the table ARN. So all tables of one
 * account are generated with the same database arguments. Each table is added to the catalog after
 * its columns and before its database.
 */
public class DynamoDBCollector extends AbstractAwsCollector<DynamoDBCollectorConfig> {

  static final String COLLECTOR_NAME = "DynamoDB";

  public DynamoDBCollector(@NonNull Model model) {
    super(model);
  }

  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  @Override
  protected void collectDetail(DynamoDBCollectorConfig config, MintFactory mintFactory, AutoCloser closer) {
    // The client is registered on the closer, which collectDetail(config, mintFactory) closes once
    // this method returns or throws.
    DynamoDbClient client = newClient(DynamoDbClient.builder(), config, config.getAwsRegion(), closer);
    for (String tableName : client.listTablesPaginator().tableNames()) {
      if (config.shouldHarvestTable(tableName)) {
        // The filter runs on the listed name before describeTable, so an excluded table costs no
        // describe call and each admitted table costs exactly one.
        collectTable(config, client.describeTable(request -> request.tableName(tableName)).table());
      }
    }
  }

  private void collectTable(DynamoDBCollectorConfig config, TableDescription description) {
    var kos = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
    String context = config.getContext();
    String subContext = config.getSubContext();
    String region = config.getAwsRegion();
    // The account is the fifth ARN field: arn:aws:dynamodb:us-east-1:123456789012:table/Orders
    // gives 123456789012, which then serves as the database's name and local ID.
    String account = Arn.fromString(description.tableArn()).accountId().orElse(null);
    String tableName = description.tableName();

    var database = kos.generateDatabase(context, subContext, region, account);
    database.title("DynamoDB " + region);
    database.localId(account);
    var table = kos.generateDatabaseTable(context, subContext, region, account, null, tableName);
    table.title(tableName);
    table.localId(description.tableArn());
    // A description without a creation time leaves created unset instead of passing null into the
    // calendar conversion.
    if (description.creationDateTime() != null) {
      table.setLiteral(KosTerms.created,
          GregorianCalendar.from(description.creationDateTime().atZone(ZoneOffset.UTC)));
    }
    database.setReference(KosTerms.hasTable, table);

    for (AttributeDefinition attribute : description.attributeDefinitions()) {
      String name = attribute.attributeName();
      var column = kos.generateDatabaseColumn(context, subContext, region, account, null, tableName, name);
      column.title(name);
      column.columnTypeName(attribute.attributeTypeAsString());
      // Only the table's own key schema is searched: with keys pk (HASH) and sk (RANGE), pk is
      // described as Partition key and sk as Sort key, while an attribute used only by an index
      // gets no description.
      description.keySchema().stream()
          .filter(key -> key.attributeName().equals(name))
          .map(KeySchemaElement::keyType)
          .findFirst()
          .ifPresent(keyType -> column.setLiteral(KosTerms.description,
              keyType == KeyType.HASH ? "Partition key" : "Sort key"));
      table.setReference(KosTerms.hasColumn, column);
      addToCatalog(column);
    }
    addToCatalog(table);
    addToCatalog(database);
  }
}
