/*
 * catalog-athena against the stand-in: the databases the exclude list leaves, with their tables,
 * views and columns, at the IRIs the Glue collector gives the same Data Catalog tables.
 */
package org.garvora.collectors.aws.athena;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AwsStandIn;
import org.junit.jupiter.api.Test;

class AthenaCollectorTest {

  @Test
  void catalogsTheAdmittedDatabasesWithTheirTablesAndColumns() throws Exception {
    Model model;
    // The stub is closed and its endpoint properties are cleared before the assertions, which read
    // only the model already loaded.
    try (var standIn = new AwsStandIn()) {
      // The regex scr.* drops every matching database, which leaves only sales.
      model = standIn.run("catalog-athena", "--aws-region", "us-east-1", "--exclude-database", "scr.*");
    }

    assertEquals(Set.of("sales"), titles(model, KosTerms.Database));
    assertEquals(Set.of("orders"), titles(model, KosTerms.DatabaseTable));
    assertEquals(Set.of("daily_totals"), titles(model, KosTerms.DatabaseView));
    // Coins the orders IRI with a generator over no model, under the default data IRI base. The
    // test needs this IRI to equal the one the run used.
    String ordersIri = KosTerms.statefulGenerator((Model) null, "https://open-kos.org/data/")
        .coinDatabaseTableIri(null, null, "us-east-1", "sales", null, "orders");
    Resource orders = model.getResource(ordersIri);
    // Each column reads as title:type:description, with "-" standing for a missing description.
    assertEquals(Set.of("id:bigint:-", "amount:decimal(10,2):in dollars", "dt:string:Partition key"),
        orders.listProperties(KosTerms.hasColumn).mapWith(s -> {
          Resource column = s.getResource();
          return column.getProperty(KosTerms.title).getString() + ":" + column.getProperty(KosTerms.columnTypeName).getString()
              + ":" + (column.hasProperty(KosTerms.description) ? column.getProperty(KosTerms.description).getString() : "-");
        }).toSet());
  }

  /**
   * Returns the titles of all subjects of the given type.
   */
  private static Set<String> titles(Model model, Resource type) {
    return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
  }
}
