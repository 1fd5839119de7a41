/*
 * catalog-amazon-dynamodb against moto: the admitted tables with their key attributes, and the
 * include/exclude rule of the config.
 */
package org.garvora.collectors.aws.dynamodb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.Moto;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.services.dynamodb.DynamoDbClient;
import software.amazon.awssdk.services.dynamodb.model.KeyType;
import software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType;

/**
 * Checks the DynamoDB collector end to end against moto, and checks its table filter rules in
 * isolation.
 */
class DynamoDBCollectorTest {

  @Test
  void catalogsTheAdmittedTablesWithTheirKeys() throws Exception {
    // Emptying moto first keeps tables made by other test classes out of the catalogue.
    Moto.reset();
    // The client finds moto through AWS_ENDPOINT_URL, as the collector run below does.
    try (DynamoDbClient dynamo = DynamoDbClient.create()) {
      dynamo.createTable(t -> t.tableName("orders").billingMode("PAY_PER_REQUEST")
          .attributeDefinitions(a -> a.attributeName("id").attributeType(ScalarAttributeType.S),
              a -> a.attributeName("placed").attributeType(ScalarAttributeType.N))
          .keySchema(k -> k.attributeName("id").keyType(KeyType.HASH),
              k -> k.attributeName("placed").keyType(KeyType.RANGE)));
      dynamo.createTable(t -> t.tableName("tmp_audit").billingMode("PAY_PER_REQUEST")
          .attributeDefinitions(a -> a.attributeName("k").attributeType(ScalarAttributeType.S))
          .keySchema(k -> k.attributeName("k").keyType(KeyType.HASH)));
    }

    // The exclusion pattern tmp_.* is what leaves tmp_audit out of the result.
    Model model = Moto.run("catalog-amazon-dynamodb", "--aws-region", "us-east-1", "--exclude-table", "tmp_.*");

    Set<String> tables = model.listSubjectsWithProperty(RDF.type, KosTerms.DatabaseTable)
        .mapWith(t -> t.getProperty(KosTerms.title).getString()).toSet();
    assertEquals(Set.of("orders"), tables);
    Resource orders = model.listSubjectsWithProperty(KosTerms.title, "orders").next();
    // Each column is flattened to title:type:description, so that the set comparison checks all
    // three values at once.
    Set<String> columns = orders.listProperties(KosTerms.hasColumn).mapWith(s -> {
      Resource column = s.getResource();
      return column.getProperty(KosTerms.title).getString() + ":" + column.getProperty(KosTerms.columnTypeName).getString()
          + ":" + column.getProperty(KosTerms.description).getString();
    }).toSet();
    // The HASH key is described as Partition key and the RANGE key as Sort key, with the attribute
    // types S and N kept as they are.
    assertEquals(Set.of("id:S:Partition key", "placed:N:Sort key"), columns);
    // The table must also be linked from a parent resource through hasTable, not just typed.
    assertTrue(model.contains(null, KosTerms.hasTable, orders));
  }

  @Test
  void includeWinsOverExcludeAndPatternsMatchWholeNames() {
    var excludeOnly = DynamoDBCollectorConfig.builder().excludedTables(List.of("tmp_.*")).build();
    assertFalse(excludeOnly.shouldHarvestTable("tmp_a"));
    // Patterns match whole names, so tmp_.* does not exclude orders_tmp_a.
    assertTrue(excludeOnly.shouldHarvestTable("orders_tmp_a"));
    var both = DynamoDBCollectorConfig.builder().includedTables(List.of("tmp_a", "ord")).excludedTables(List.of("tmp_.*")).build();
    // A name in the include list is harvested even when an exclusion pattern matches it.
    assertTrue(both.shouldHarvestTable("tmp_a"));
    // orders matches no exclusion, so it fails only because a non-empty include list admits
    // nothing else, and ord does not match it as a whole name.
    assertFalse(both.shouldHarvestTable("orders"));
    // With neither list set, every table is harvested.
    assertTrue(DynamoDBCollectorConfig.builder().build().shouldHarvestTable("anything"));
  }
}
