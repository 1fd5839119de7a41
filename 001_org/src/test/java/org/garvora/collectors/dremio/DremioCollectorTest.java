/*
 * Tests of catalog-dremio against its stand-ins (stubs): the Flight SQL driver seeded from
 * src/test/resources/dremio/dremio-seed.sql and the REST server over dremio-catalog.json, started
 * on a free port. One run through the program's start (on the default port), then the REST pass
 * skipped without an API server, and the include list's filter of catalog paths, also below nested
 * folders.
 */
package org.garvora.collectors.dremio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageLevelEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.external_ontologies.PROV;
import org.garvora.stubs.dremio.DremioStub;
import org.garvora.stubs.jdbc.StandInDriver;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * One stub REST server and one seeded driver are shared by all the tests; the first test goes
 * through the command, and the others build a DremioCollector directly with collect.
 */
class DremioCollectorTest {

    private static final String IRI_BASE = "https://example.org/kos/";
    /**
     * The host and port that every IRI in the first test is coined with; 32010 is the port the
     * command uses when no --port is given, and collect sets the same port explicitly.
     */
    private static final String LOCATION = "localhost:32010";

    /**
     * Started once in startStandIns and closed in stopStandIns, so every test in the class uses
     * this one instance.
     */
    private static DremioStub stub;

    @BeforeAll
    static void startStandIns() throws Exception {
        // Port 0 lets the stub bind to any free port; getPort returns the port it actually got,
        // and the tests build the API URL from it.
        stub = new DremioStub(new File(DremioCollectorTest.class.getResource("/dremio/dremio-catalog.json").toURI()), 0);
        // The seed property stays set for the whole class because every test opens a JDBC
        // connection.
        System.setProperty(StandInDriver.SCRIPT_PROPERTY, new File(DremioCollectorTest.class.getResource("/dremio/dremio-seed.sql").toURI()).getPath());
    }

    @AfterAll
    static void stopStandIns() {
        System.clearProperty(StandInDriver.SCRIPT_PROPERTY);
        stub.close();
    }

    @Test
    void commandWritesTheJdbcCatalogAndTheRestViewsWithTheirLineage(@TempDir Path dir) {
        Path out = dir.resolve("dremio.ttl");
        // With --use-tls false the command connects without encryption, which matches the
        // useEncryption=false in the URL checked next.
        assertEquals(0, KosCollectorsCommand.commandLine().execute("catalog-dremio", "--server", "localhost", "--use-tls", "false",
                "--database", "dremio", "--schema", "sales", "--user", "kos", "--password", "kos-secret",
                "--api-server", "http://127.0.0.1:" + stub.getPort(), "--context", "test", "--iri-base", IRI_BASE, "-o", out.toString()));

        Model model = RDFDataMgr.loadModel(out.toString());
        // generateJdbcUrl is checked on a fresh collector whose config sets only the host, so the
        // port 32010 in the expected URL comes from the config's default.
        assertEquals("jdbc:arrow-flight-sql://localhost:32010/?useEncryption=false",
                new DremioCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), model).generateJdbcUrl(DremioConfig.builder().host("localhost").build(), "dremio"));
        KosTerms.StatefulGenerator iris = KosTerms.statefulGenerator(ModelFactory.createDefaultModel(), IRI_BASE);
        Resource database = model.createResource(iris.coinDatabaseIri("test", null, LOCATION, "dremio"));
        assertTrue(database.hasProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_DREMIO));
        Resource sales = model.createResource(iris.coinDatabaseSchemaIri("test", null, LOCATION, "dremio", "sales"));
        Resource orderTotals = model.createResource(iris.coinDatabaseTableIri("test", null, LOCATION, "dremio", "sales", "order_totals"));
        assertTrue(database.hasProperty(KosTerms.hasSchema, sales) && sales.hasProperty(KosTerms.hasTable, orderTotals));
        assertTrue(orderTotals.hasProperty(RDF.type, KosTerms.DatabaseView));

        // A folder nested in a space becomes a schema whose name is the dotted catalog path, here
        // sales.q1.
        Resource q1 = model.createResource(iris.coinDatabaseSchemaIri("test", null, LOCATION, "dremio", "sales.q1"));
        Resource bigOrders = model.createResource(iris.coinDatabaseTableIri("test", null, LOCATION, "dremio", "sales.q1", "big_orders"));
        assertTrue(database.hasProperty(KosTerms.hasSchema, q1) && q1.hasProperty(KosTerms.hasTable, bigOrders));
        // This SQL can only come from the REST pass, because the JDBC harvest reads no view SQL.
        assertEquals("SELECT id, total FROM pg.public.orders WHERE total > 100", bigOrders.getProperty(KosTerms.definitionSql).getString());
        Resource total = model.createResource(iris.coinDatabaseColumnIri("test", null, LOCATION, "dremio", "sales.q1", "big_orders", "total"));
        assertTrue(bigOrders.hasProperty(KosTerms.hasColumn, total) && total.hasProperty(KosTerms.hasJdbcType, model.createResource(KosTerms.NS + "JDBC_TYPE_DECIMAL")));
        // The parent dataset from another source is coined under the same dremio database, with
        // its dotted path pg.public as the schema.
        Resource orders = model.createResource(iris.coinDatabaseTableIri("test", null, LOCATION, "dremio", "pg.public", "orders"));
        // Both views, one from each schema, are linked to the same parent table through
        // PROV.wasDerivedFrom.
        assertTrue(bigOrders.hasProperty(PROV.wasDerivedFrom, orders) && orderTotals.hasProperty(PROV.wasDerivedFrom, orders));
    }

    @Test
    void withoutAnApiServerTheRestPassIsSkippedWithAWarning() {
        // A null API server means the REST pass has nothing to call, while the JDBC harvest still
        // runs.
        DremioCollector collector = collect(List.of("sales"), null);

        assertEquals(Set.of(), restViews(collector.getCatalogModel()));
        // The skipped pass does not throw; it leaves only a Warning event whose message names the
        // missing API server.
        assertTrue(collector.getEventReporter().getEvents().stream().anyMatch(e -> e.getLevel() == CollectorExecutionMessageLevelEnum.Warning
                && e.getMessage().contains("Dremio API server is not configured")));
    }

    @ParameterizedTest
    @CsvSource({"'', big_orders campaigns order_totals", "sales, big_orders order_totals", "sales.q1, big_orders",
            "marketing, campaigns", "sale, ''"})
    void theIncludeListKeepsTheCatalogPathsAtAndBelowItsSchemas(String schemas, String expectedViews) {
        // An empty CSV cell becomes an empty include list, the case in which every view is kept.
        DremioCollector collector = collect(schemas.isEmpty() ? List.of() : List.of(schemas), "http://127.0.0.1:" + stub.getPort());

        // Splitting an empty string gives one empty element, which the filter drops so that the
        // expected set is empty.
        assertEquals(Arrays.stream(expectedViews.split(" ")).filter(v -> !v.isEmpty()).collect(Collectors.toSet()), restViews(collector.getCatalogModel()));
    }

    @Test
    void aSchemaBelowNestedFoldersIsReachedThroughTheFoldersAboveIt(@TempDir Path dir) throws Exception {
        // This catalog puts the only dataset three containers deep (a space, then two folders), so
        // reaching finance.eu.q4 needs the walk through finance and finance.eu.
        File data = Files.writeString(dir.resolve("nested-folders.json"), """
            {"users": [{"userName": "kos", "password": "kos-secret"}], "catalog": [
              {"id": "spc-finance", "path": ["finance"], "type": "CONTAINER", "containerType": "SPACE"},
              {"id": "fld-eu", "path": ["finance", "eu"], "type": "CONTAINER", "containerType": "FOLDER"},
              {"id": "fld-q4", "path": ["finance", "eu", "q4"], "type": "CONTAINER", "containerType": "FOLDER"},
              {"id": "ds-totals", "path": ["finance", "eu", "q4", "totals"], "type": "DATASET", "datasetType": "VIRTUAL",
               "sql": "SELECT 1 AS one", "fields": [{"name": "one", "type": {"name": "INTEGER"}}], "parents": []}]}
            """).toFile();
        // A second stub on its own free port, closed by try-with-resources, so the shared catalog
        // is not changed.
        try (DremioStub nestedFolders = new DremioStub(data, 0)) {
            assertEquals(Set.of("totals"), restViews(collect(List.of("finance.eu.q4"), "http://127.0.0.1:" + nestedFolders.getPort()).getCatalogModel()));
        }
    }

    /**
     * Builds the config directly, without the command, and returns the collector so that tests can
     * read both its model and its event reporter.
     */
    private static DremioCollector collect(List<String> schemas, String apiServer) {
        DremioConfig config = DremioConfig.builder().iriBase(IRI_BASE).context("test").host("localhost").port(32010).database(List.of("dremio"))
                .schema(schemas).user("kos").password("kos-secret").apiServer(apiServer).build();
        DremioCollector collector = new DremioCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), ModelFactory.createDefaultModel());
        collector.collect(config);
        return collector;
    }

    /**
     * The titles of the views with SQL: the REST pass's, since the JDBC harvest reads no view SQL.
     */
    private static Set<String> restViews(Model model) {
        // getProperty(title) returns null for an untitled subject, so each view with SQL is
        // expected to have a title.
        return model.listSubjectsWithProperty(KosTerms.definitionSql).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }
}
