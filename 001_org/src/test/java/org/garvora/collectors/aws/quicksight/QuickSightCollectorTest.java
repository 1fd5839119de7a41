/*
 * catalog-amazon-quicksight against the stand-in: data sources, data sets with their tables and
 * custom SQL, analyses and dashboards, linked to what they read; a database table at the IRI its
 * database collector gives it, an Athena table (with no catalog: the default one) at the Athena
 * collector's.
 */
package org.garvora.collectors.aws.quicksight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AwsStandIn;
import org.junit.jupiter.api.Test;

class QuickSightCollectorTest {

  @Test
  void catalogsDashboardsAnalysesDataSetsAndDataSources() throws Exception {
    Model model;
    try (var standIn = new AwsStandIn()) {
      model = standIn.run("catalog-amazon-quicksight", "--aws-region", "us-east-1", "--aws-account-id", "123456789012");
    }

    assertEquals("POSTGRESQL", titled(model, "Shop DB").getProperty(AWSQuickSightKosTerms.dataSourceType).getString());
    var kos = KosTerms.statefulGenerator(model, "https://open-kos.org/data/");
    assertEquals(Set.of(titled(model, "Shop DB"),
            model.getResource(kos.coinDatabaseTableIri(null, null, "shop-db.local:5432", "shop", "public", "orders"))),
        sources(titled(model, "Orders")));
    Resource daily = titled(model, "Daily sales");
    assertEquals(Set.of(titled(model, "Lake"), model.getResource(kos.coinDatabaseTableIri(null, null, "us-east-1", "sales", null, "orders"))),
        sources(daily));
    assertEquals("select dt, sum(amount) from sales.orders group by dt", daily.getProperty(KosTerms.definitionSql).getString());
    assertEquals(Set.of(titled(model, "Orders")), sources(titled(model, "Sales analysis")));
    Resource dashboard = titled(model, "Sales");
    assertTrue(dashboard.hasProperty(RDF.type, AWSQuickSightKosTerms.QuickSightDashboard));
    assertEquals(Set.of(titled(model, "Orders"), daily), sources(dashboard));
  }

  private static Set<RDFNode> sources(Resource resource) {
    return resource.listProperties(KosTerms.sourcedDataFrom).mapWith(s -> s.getObject()).toSet();
  }

  private static Resource titled(Model model, String title) {
    return model.listSubjectsWithProperty(KosTerms.title, title).next();
  }
}
