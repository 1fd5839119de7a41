/*
 * catalog-amazon-dms against the stand-in: instances, endpoints and tasks with their mapped terms
 * and links, and the tables the task's table mappings migrate; a value the enums do not map is
 * left out with a warning; and the rules that read a task's table mappings.
 */
package org.garvora.collectors.aws.dms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AwsStandIn;
import org.garvora.events.KosCollectorEvent;
import org.garvora.external_ontologies.PROV;
import org.junit.jupiter.api.Test;

class DmsCollectorTest {

  private static final String IRI_BASE = "https://open-kos.org/data/";

  @Test
  void catalogsInstancesEndpointsTasksAndTheMigratedTables() throws Exception {
    Model model;
    try (var standIn = new AwsStandIn()) {
      model = standIn.run("catalog-amazon-dms", "--aws-region", "us-east-1", "--aws-account-id", "123456789012");
    }

    assertTrue(titled(model, "repl-1").hasProperty(AWSDmsKosTerms.instanceStatus, AWSDmsKosTerms.AVAILABLE));
    assertTrue(titled(model, "shop-source").hasProperty(AWSDmsKosTerms.engine, AWSDmsKosTerms.POSTGRES));
    assertFalse(titled(model, "search-target").hasProperty(AWSDmsKosTerms.engine));
    Resource task = titled(model, "shop-to-dw");
    assertTrue(task.hasProperty(AWSDmsKosTerms.taskStatus, AWSDmsKosTerms.TASK_STATUS_STOPPED));
    assertTrue(task.hasProperty(AWSDmsKosTerms.stopReason, AWSDmsKosTerms.FULL_LOAD_ONLY_FINISHED));
    assertTrue(task.hasProperty(AWSDmsKosTerms.migrationType, AWSDmsKosTerms.FULL_LOAD_AND_CDC));
    assertTrue(task.hasProperty(AWSDmsKosTerms.runsOn, titled(model, "repl-1")));
    assertTrue(task.hasProperty(AWSDmsKosTerms.hasSourceEndpoint, titled(model, "shop-source")));
    assertTrue(task.hasProperty(AWSDmsKosTerms.hasTargetEndpoint, titled(model, "dw-target")));
    Resource unknownStatus = titled(model, "shop-to-search");
    // This task's status is 'paused', which is unmapped, so taskStatus is absent while its
    // migration type is still mapped.
    assertFalse(unknownStatus.hasProperty(AWSDmsKosTerms.taskStatus));
    assertTrue(unknownStatus.hasProperty(AWSDmsKosTerms.migrationType, AWSDmsKosTerms.CDC));

    // IRIs are coined here with the same generator and base the collector uses, so the lookups
    // below find the collector's own resources; any change in the coined arguments gives an empty
    // resource and fails the assertions.
    var kos = KosTerms.statefulGenerator(model, IRI_BASE);
    // Context and subcontext are null, and host and port come from each endpoint: the target table
    // dw.local:5439/dw/shop/orders must be derived from the source table
    // shop-db.local:5432/shop/public/orders.
    Resource orders = model.getResource(kos.coinDatabaseTableIri(null, null, "dw.local:5439", "dw", "shop", "orders"));
    assertTrue(orders.hasProperty(PROV.wasDerivedFrom,
        model.getResource(kos.coinDatabaseTableIri(null, null, "shop-db.local:5432", "shop", "public", "orders"))));
    assertTrue(orders.hasProperty(PROV.wasGeneratedBy, task));
    // Lineage is also asserted one level up, between the target and source crm schemas.
    assertTrue(model.getResource(kos.coinDatabaseSchemaIri(null, null, "dw.local:5439", "dw", "crm")).hasProperty(PROV.wasDerivedFrom,
        model.getResource(kos.coinDatabaseSchemaIri(null, null, "shop-db.local:5432", "shop", "crm"))));
  }

  @Test
  void anUnknownEngineOrStatusIsWarnedAbout() throws Exception {
    // The collector is built directly rather than run through the command, so that its event
    // reporter can be read afterwards.
    var collector = new DmsCollector(ModelFactory.createDefaultModel());
    try (var standIn = new AwsStandIn()) {
      collector.collect(DmsConfig.builder().iriBase(IRI_BASE).awsRegion("us-east-1").awsAccountId("123456789012")
          .awsAccessKeyId("test").awsSecretAccessKey("test").build());
    }

    Set<String> warnings = collector.getEventReporter().getEvents().stream().map(KosCollectorEvent::getMessage)
        .collect(Collectors.toSet());
    // Compared as a set of messages, so any further event, or a changed wording, fails the test.
    assertEquals(Set.of("Unmapped engine of DMS endpoint search-target: 'opensearch' left out",
        "Unmapped status of DMS task shop-to-search: 'paused' left out"), warnings);
  }

  @Test
  void tableMappingsGiveTheIncludedTablesUnderTheirTargetNames() throws Exception {
    String json = """
        {"rules": [
          {"rule-type": "selection", "rule-action": "include", "object-locator": {"schema-name": "hr", "table-name": "emp%"}},
          {"rule-type": "selection", "rule-action": "include", "object-locator": {"schema-name": "%", "table-name": "x"}},
          {"rule-type": "selection", "rule-action": "include", "object-locator": {"schema-name": "sales", "table-name": "orders"}},
          {"rule-type": "selection", "rule-action": "include", "object-locator": {"schema-name": "sales", "table-name": "returns"}},
          {"rule-type": "selection", "rule-action": "exclude", "object-locator": {"schema-name": "sales", "table-name": "ret%"}},
          {"rule-type": "transformation", "rule-action": "convert-uppercase", "rule-target": "schema",
           "object-locator": {"schema-name": "sales"}},
          {"rule-type": "transformation", "rule-action": "add-suffix", "rule-target": "table", "value": "_v1",
           "object-locator": {"schema-name": "sal%", "table-name": "%"}},
          {"rule-type": "transformation", "rule-action": "remove-prefix", "rule-target": "table", "value": "ord",
           "object-locator": {"schema-name": "sales", "table-name": "orders"}}
        ]}""";
    // Only the parsing into TableMappings is shared with the collector; the rule logic is tested
    // on its own through the static mappings method.
    var rules = new ObjectMapper().readValue(json, DmsCollector.TableMappings.class).rules();

    // From the expected values: hr/emp% gives a null table name, the rule for every schema with
    // table x gives no mapping, and sales.returns is dropped by the ret% exclusion. sales.orders
    // becomes SALES by the uppercase rule and orders_v1 by the suffix rule, and then ers_v1 once
    // the prefix ord is removed.
    assertEquals(List.of(new DmsCollector.Mapping("hr", null, "hr", null),
        new DmsCollector.Mapping("sales", "orders", "SALES", "ers_v1")), DmsCollector.mappings(rules));
  }

  private static Resource titled(Model model, String title) {
    // next() throws NoSuchElementException when no subject has the title, and takes an arbitrary
    // one when several share it.
    return model.listSubjectsWithProperty(KosTerms.title, title).next();
  }
}
