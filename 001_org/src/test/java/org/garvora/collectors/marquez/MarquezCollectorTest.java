/*
 * Tests of catalog-marquez against the Marquez stand-in (stubs), started on a free port over
 * src/test/resources/marquez/marquez-data.json: one run through the program's start, then the
 * run-count branches, the job filter and the paging of namespaces through the collector.
 */
package org.garvora.collectors.marquez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.MarquezKosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.marquez.MarquezStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Starts one MarquezStub over marquez-data.json on a free port for all tests. One test runs
 * catalog-marquez through KosCollectorsCommand and counts jobs, runs and datasets in the written
 * Turtle, including one abstracts link to an IRI recomputed with the same IRI base. Parameterized
 * tests run MarquezCollector directly and vary jobRunCount and includedJobs to check run counts,
 * latest runs, dataset counts and the no-match warning. A last test serves 101 namespaces from a
 * second stub, with the only job in the last one, so it is found only if later pages are read.
 */
class MarquezCollectorTest {

    /**
     * The same IRI base is given to the collector and used to recompute the expected table IRI, so
     * the two must match.
     */
    private static final String IRI_BASE = "https://example.org/kos/";

    private static MarquezStub stub;

    @BeforeAll
    static void startStub() throws Exception {
        // Port 0 picks a free port, and every test builds its URL from getPort().
        stub = new MarquezStub(new File(MarquezCollectorTest.class.getResource("/marquez/marquez-data.json").toURI()), 0);
    }

    @AfterAll
    static void stopStub() {
        stub.close();
    }

    @Test
    void commandWritesJobsRunsAndDatasets(@TempDir Path dir) {
        Path out = dir.resolve("marquez.ttl");
        int exit = KosCollectorsCommand.commandLine().execute("catalog-marquez",
            "--marquez-api-base-url", "http://127.0.0.1:" + stub.getPort(),
            "--context", "test", "--iri-base", IRI_BASE, "-o", out.toString());

        assertEquals(0, exit);
        Model model = RDFDataMgr.loadModel(out.toString());
        assertEquals(3, count(model, MarquezKosTerms.MarquezJob));
        assertEquals(2, count(model, MarquezKosTerms.MarquezJobRun));
        assertEquals(5, count(model, MarquezKosTerms.MarquezDataset));
        // A fresh generator on a throwaway model coins the IRI the collector is expected to use
        // for table food.public.orders, with context "test".
        String ordersTable = KosTerms.statefulGenerator(ModelFactory.createDefaultModel(), IRI_BASE)
            .coinDatabaseTableIri("test", null, "pg.example:5432", "food", "public", "orders");
        assertTrue(model.contains(null, MarquezKosTerms.abstracts, model.createResource(ordersTable)));
        // Four abstracts links are expected in all, including the one to the orders table.
        assertEquals(4, model.listStatements(null, MarquezKosTerms.abstracts, (Resource) null).toList().size());
    }

    /**
     * Each pair is jobRunCount and the expected runs: 0 gives 0, 1 gives 2, 2 gives 3, and -1
     * gives the most, 4. Whenever any runs are read, two latest runs are linked.
     */
    @ParameterizedTest
    @CsvSource({"0, 0", "1, 2", "2, 3", "-1, 4"})
    void jobRunCountLimitsTheRunsPerJob(int jobRunCount, int expectedRuns) {
        Model model = collect(List.of(), jobRunCount).getCatalogModel();

        assertEquals(expectedRuns, count(model, MarquezKosTerms.MarquezJobRun));
        List<Resource> latest = model.listObjectsOfProperty(MarquezKosTerms.hasLatestRun).mapWith(n -> n.asResource()).toList();
        assertEquals(jobRunCount == 0 ? 0 : 2, latest.size());
        if (jobRunCount != 0) {
            // One of the latest runs must carry this localId from the data file.
            assertTrue(latest.stream().anyMatch(run -> run.hasLiteral(KosTerms.localId, "8f1d0c1e-0001-4000-8000-000000000003")));
        }
    }

    @ParameterizedTest
    @CsvSource({"etl_orders_7_days, 1, 2", "etl_.*, 2, 4", "nothing_like_it, 0, 0"})
    void includeJobKeepsMatchingJobsAndTheirDatasets(String filter, int expectedJobs, int expectedDatasets) {
        MarquezCollector collector = collect(List.of(filter), 1);
        Model model = collector.getCatalogModel();

        assertEquals(expectedJobs, count(model, MarquezKosTerms.MarquezJob));
        assertEquals(expectedDatasets, count(model, MarquezKosTerms.MarquezDataset));
        // Exactly one warning is expected when no job matches, and none otherwise.
        assertEquals(expectedJobs == 0 ? 1 : 0, collector.getEventReporter().getWarningCount());
    }

    @Test
    void namespacesPastTheServersFirstPageAreRead(@TempDir Path dir) throws Exception {
        // This creates namespaces ns0 through ns100, and the only job is placed in ns100. Finding
        // it proves the collector requested pages after the first.
        String namespaces = IntStream.rangeClosed(0, 100).mapToObj(i -> "{\"name\": \"ns" + i + "\"}").collect(Collectors.joining(", "));
        File data = Files.writeString(dir.resolve("many-namespaces.json"), "{\"namespaces\": [" + namespaces
            + "], \"jobs\": [{\"namespace\": \"ns100\", \"name\": \"last\", \"inputs\": [], \"outputs\": []}], \"runs\": [], \"datasets\": []}").toFile();
        // try-with-resources closes the second stub even when an assertion fails.
        try (MarquezStub manyNamespaces = new MarquezStub(data, 0)) {
            MarquezCollector collector = new MarquezCollector(ModelFactory.createDefaultModel());
            collector.collect(MarquezCollectorConfig.builder().context("test").catalogName("default").iriBase(IRI_BASE)
                .marquezApiBaseUrl("http://127.0.0.1:" + manyNamespaces.getPort()).includedJobs(List.of()).jobRunCount(0).build());

            assertEquals(1, count(collector.getCatalogModel(), MarquezKosTerms.MarquezJob));
        }
    }

    /**
     * Runs the collector against the shared stub with the given filter and run count and returns
     * it, so tests can read both its model and its warnings.
     */
    private static MarquezCollector collect(List<String> includedJobs, int jobRunCount) {
        MarquezCollector collector = new MarquezCollector(ModelFactory.createDefaultModel());
        collector.collect(MarquezCollectorConfig.builder()
            .context("test").catalogName("default").iriBase(IRI_BASE)
            .marquezApiBaseUrl("http://127.0.0.1:" + stub.getPort())
            .includedJobs(includedJobs).jobRunCount(jobRunCount)
            .build());
        return collector;
    }

    private static int count(Model model, Resource type) {
        return model.listSubjectsWithProperty(RDF.type, type).toList().size();
    }
}
