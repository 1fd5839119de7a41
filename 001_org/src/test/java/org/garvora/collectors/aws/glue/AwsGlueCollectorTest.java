/*
 * catalog-aws-glue against moto (Glue, and S3 for the job script): databases, tables with columns
 * and partition keys, jobs with script lineage; the job and database filters; a table type the
 * enum does not map is skipped with a warning.
 */
package org.garvora.collectors.aws.glue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AWSGlueKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.Moto;
import org.garvora.external_ontologies.PROV;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.services.glue.GlueClient;
import software.amazon.awssdk.services.glue.model.Column;
import software.amazon.awssdk.services.s3.S3Client;

class AwsGlueCollectorTest {

  private static final String SCRIPT = """
      orders = glueContext.create_dynamic_frame.from_catalog(database = "sales", table_name = "orders", transformation_ctx = "src")
      daily = ApplyMapping.apply(frame = orders, mappings = [("id", "int", "id", "int")])
      glueContext.write_dynamic_frame.from_catalog(frame = daily, database = "sales", table_name = "orders_daily")
      """;

  @BeforeAll
  static void seed() throws Exception {
    Moto.reset();
    try (GlueClient glue = GlueClient.create(); S3Client s3 = S3Client.create()) {
      glue.createDatabase(d -> d.databaseInput(i -> i.name("sales")));
      glue.createDatabase(d -> d.databaseInput(i -> i.name("scratch")));
      glue.createTable(t -> t.databaseName("sales").tableInput(i -> i.name("orders").tableType("EXTERNAL_TABLE")
          .parameters(java.util.Map.of("classification", "parquet"))
          .partitionKeys(Column.builder().name("dt").type("string").build())
          .storageDescriptor(s -> s.location("s3://data/orders/").inputFormat("ParquetInput")
              .columns(Column.builder().name("id").type("int").comment("order id").build(),
                  Column.builder().name("amount").type("double").build()))));
      glue.createTable(t -> t.databaseName("sales").tableInput(i -> i.name("orders_daily").tableType("ICEBERG_SOMETHING")
          .storageDescriptor(s -> s.location("s3://data/daily/").columns(Column.builder().name("id").type("int").build()))));
      glue.createTable(t -> t.databaseName("scratch").tableInput(i -> i.name("tmp")));
      s3.createBucket(b -> b.bucket("scripts"));
      s3.putObject(p -> p.bucket("scripts").key("jobs/daily.py"), RequestBody.fromString(SCRIPT));
      glue.createJob(j -> j.name("daily").role("arn:aws:iam::123456789012:role/glue")
          .command(c -> c.name("glueetl").scriptLocation("s3://scripts/jobs/daily.py")));
      glue.createJob(j -> j.name("other").role("arn:aws:iam::123456789012:role/glue")
          .command(c -> c.name("glueetl").scriptLocation("s3://scripts/jobs/missing.py")));
    }
  }

  private static Resource titled(Model model, Resource type, String title) {
    return model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(RDF.type, type)).next();
  }

  private static Set<String> titles(Resource resource, org.apache.jena.rdf.model.Property property) {
    return resource.listProperties(property).mapWith(s -> s.getResource().getProperty(KosTerms.title).getString()).toSet();
  }

  @Test
  void catalogsDatabasesTablesAndJobsWithLineage() throws Exception {
    Model model = Moto.run("catalog-aws-glue", "--aws-region", "us-east-1", "--job-name", "dai.*");

    Resource sales = titled(model, KosTerms.Database, "sales");
    assertEquals(Set.of("orders", "orders_daily"), titles(sales, KosTerms.hasTable));
    Resource orders = titled(model, KosTerms.DatabaseTable, "orders");
    assertEquals(Set.of("id", "amount", "dt"), titles(orders, KosTerms.hasColumn));
    assertEquals(Set.of("dt"), titles(orders, AWSGlueKosTerms.hasPartitionKey));
    assertTrue(orders.hasProperty(AWSGlueKosTerms.tableType, AWSGlueKosTerms.TABLE_TYPE_EXTERNAL_TABLE));
    assertTrue(orders.hasProperty(AWSGlueKosTerms.storageLocation, "s3://data/orders/"));
    assertTrue(orders.hasProperty(AWSGlueKosTerms.tableParameter, "classification=parquet"));
    assertEquals(Set.of("s3://data/orders/"), titles(orders, KosTerms.sourcedDataFrom));

    Resource job = titled(model, AWSGlueKosTerms.GlueJob, "daily");
    assertTrue(job.hasProperty(AWSGlueKosTerms.scriptLocation, "s3://scripts/jobs/daily.py"));
    assertEquals(Set.of("s3://scripts/jobs/daily.py"), titles(job, AWSGlueKosTerms.hasScript));
    assertTrue(job.hasProperty(AWSGlueKosTerms.readsFrom, orders));
    Resource daily = titled(model, KosTerms.DatabaseTable, "orders_daily");
    assertTrue(daily.hasProperty(PROV.wasGeneratedBy, job) && daily.hasProperty(PROV.wasDerivedFrom, orders));
    assertFalse(model.contains(null, KosTerms.title, "other"));
  }

  @Test
  void noJobsAndTheDatabaseAndTableFiltersLeaveThingsOut() throws Exception {
    Model model = Moto.run("catalog-aws-glue", "--aws-region", "us-east-1", "--no-jobs",
        "--database-name", "s.*", "--exclude-database", "scr.*", "--exclude-table", ".*_daily", "--disable-extended-metadata-collection");

    assertFalse(model.contains(null, RDF.type, AWSGlueKosTerms.GlueJob));
    assertEquals(Set.of("sales"), model.listSubjectsWithProperty(RDF.type, KosTerms.Database)
        .mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet());
    assertFalse(model.contains(null, KosTerms.title, "orders_daily"));
    assertFalse(model.contains(null, AWSGlueKosTerms.tableParameter));
  }

  @Test
  void anUnmappedTableTypeIsSkippedWithAWarning() {
    var collector = new AwsGlueCollector(ModelFactory.createDefaultModel());
    collector.collect(AwsGlueCollectorConfig.builder().iriBase("https://example.org/").awsRegions(List.of("us-east-1"))
        .jobNameRegex(".+").databaseNameRegex("sales").noJobsFlag(true).apiPageSize(10).build());

    Resource daily = titled(collector.getCatalogModel(), KosTerms.DatabaseTable, "orders_daily");
    assertFalse(daily.hasProperty(AWSGlueKosTerms.tableType));
    assertTrue(collector.getEventReporter().getEvents().stream()
        .anyMatch(e -> e.getMessage().contains("'ICEBERG_SOMETHING'")), collector.getEventReporter().getEvents().toString());
  }
}
