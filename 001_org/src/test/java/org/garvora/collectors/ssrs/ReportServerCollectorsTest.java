/*
 * catalog-ssrs and catalog-pbirs from the program's start against the report server stand-in
 * (src/test/resources/ssrs/report-server.json), a failed login, and the paging of the REST client.
 */
package org.garvora.collectors.ssrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.SSRSKosTerms;
import org.garvora.collectors.ssrs.api.CatalogItem;
import org.garvora.collectors.ssrs.api.SSRSApi;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.events.EventReporter;
import org.garvora.stubs.ssrs.ReportServerStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One stub server serves every test in the class. It is started once before all tests, stopped
 * after them, and accepts a single user name and password.
 */
class ReportServerCollectorsTest {

    static ReportServerStub server;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 picks a free port, and the tests read the address back through getBaseUrl.
        server = new ReportServerStub(Path.of(ReportServerCollectorsTest.class.getResource("/ssrs/report-server.json").toURI()),
                "reporter", "secret", 0);
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    @Test
    void catalogSsrsWritesFoldersReportsAndDataSourcesWithTheirLinks() {
        // Excluding /Finance keeps its folder and items out of the model. A page size of 2 means
        // the collector has to read more than one page to see everything.
        Model model = run("catalog-ssrs", "--excluded-folders", "/Finance", "--pagination-limit", "2");

        assertEquals(Set.of("Sales", "Shared"), titles(model, SSRSKosTerms.Folder));
        assertEquals(Set.of("Revenue", "Pipeline"), titles(model, SSRSKosTerms.Report));
        // catalog-ssrs writes no PowerBIReport resources, while catalog-pbirs does, as the next
        // test shows.
        assertEquals(Set.of(), titles(model, SSRSKosTerms.PowerBIReport));
        Resource warehouse = only(model, SSRSKosTerms.DataSource, "Warehouse");
        assertEquals("Data Source=dw-host;Initial Catalog=dw", warehouse.getProperty(SSRSKosTerms.connectionString).getString());
        Resource crm = only(model, SSRSKosTerms.DataSource, "Crm");
        Resource orders = only(model, SSRSKosTerms.DataSet, "Orders");
        Resource revenue = only(model, SSRSKosTerms.Report, "Revenue");
        // The report sources data from both data sources and from its data set, while the data set
        // sources only from Warehouse.
        assertEquals(Set.of(warehouse, crm, orders), objects(revenue, KosTerms.sourcedDataFrom));
        assertEquals(Set.of(warehouse), objects(orders, KosTerms.sourcedDataFrom));
        assertEquals(Set.of(only(model, SSRSKosTerms.Folder, "Sales")), objects(revenue, SSRSKosTerms.inFolder));
        // The access policy is flattened into one string: the group name, ": ", then its roles
        // joined by ", ".
        assertEquals("CORP\\sales: Browser, Publisher", revenue.getProperty(SSRSKosTerms.accessPolicy).getString());
        assertTrue(revenue.getProperty(SSRSKosTerms.inheritsParentPolicy).getBoolean());
    }

    @Test
    void catalogPbirsAddsPowerBIReportsWithTheirDataSources() {
        // --disable-extended-metadata is what leaves the access policy out, as checked below.
        Model model = run("catalog-pbirs", "--excluded-folders", "/Finance", "--disable-extended-metadata");

        assertEquals(Set.of("Revenue", "Pipeline"), titles(model, SSRSKosTerms.Report));
        assertEquals(Set.of("Overview"), titles(model, SSRSKosTerms.PowerBIReport));
        Resource overview = only(model, SSRSKosTerms.PowerBIReport, "Overview");
        Resource source = only(model, SSRSKosTerms.DataSource, "Model");
        assertEquals(Set.of(source), objects(overview, KosTerms.sourcedDataFrom));
        assertEquals("Data Source=dw-host;Initial Catalog=dw", source.getProperty(SSRSKosTerms.connectionString).getString());
        // With extended metadata disabled, the Power BI report has no accessPolicy. This places
        // policies among the extended metadata, at least for this item.
        assertNull(overview.getProperty(SSRSKosTerms.accessPolicy));
    }

    @Test
    void wrongCredentialsFailTheRun() {
        // A failed login ends with exit code 1. KosCollectorsCommandTest shows that a usage error
        // gives 2 instead.
        assertEquals(1, KosCollectorsCommand.commandLine().execute("catalog-ssrs", "--base-url", server.getBaseUrl(),
                "--username", "reporter", "--password", "wrong", "-o", dir.resolve("out.ttl").toString()));
    }

    @Test
    void entitySetsAreReadPageByPage() {
        // Uses the API client directly, without the command, with pages of two entries.
        SSRSCollectorConfig config = SSRSCollectorConfig.builder().baseUrl(server.getBaseUrl())
                .username("reporter").password("secret").paginationLimit(2).build();
        // try-with-resources closes the SSRSApi client once the ids are read.
        try (SSRSApi api = new SSRSApi(config, new EventReporter())) {
            // Three ids with a page size of 2 need two requests. The expected list order shows
            // pages are joined in the order they are read.
            assertEquals(List.of("r-revenue", "r-pipeline", "r-budget"), api.getReports().stream().map(CatalogItem::getId).toList());
        }
    }

    /**
     * Each command writes to its own file in the temp directory, named after the command. Exit
     * code 0 is asserted before the file is loaded, and RDFDataMgr picks the Turtle parser from
     * the .ttl extension.
     */
    private Model run(String command, String... options) {
        Path out = dir.resolve(command + ".ttl");
        List<String> args = new ArrayList<>(List.of(command, "--base-url", server.getBaseUrl(),
                "--username", "reporter", "--password", "secret", "-o", out.toString()));
        args.addAll(List.of(options));
        assertEquals(0, KosCollectorsCommand.commandLine().execute(args.toArray(String[]::new)));
        return RDFDataMgr.loadModel(out.toString());
    }

    /**
     * Collects titles into a set, so duplicate titles collapse. A resource of the type with no
     * title makes getProperty return null and fails here.
     */
    private static Set<String> titles(Model model, Resource type) {
        return model.listSubjectsWithProperty(RDF.type, type).toList().stream()
                .map(r -> r.getProperty(KosTerms.title).getString()).collect(Collectors.toSet());
    }

    /**
     * Fails, with the title as message, unless exactly one resource of the type has that title.
     */
    private static Resource only(Model model, Resource type, String title) {
        List<Resource> found = model.listSubjectsWithProperty(RDF.type, type).toList().stream()
                .filter(r -> title.equals(r.getProperty(KosTerms.title).getString())).toList();
        assertEquals(1, found.size(), title);
        return found.get(0);
    }

    /**
     * Objects as a set, so the order of the triples is ignored.
     */
    private static Set<RDFNode> objects(Resource subject, Property property) {
        return subject.listProperties(property).mapWith(s -> s.getObject()).toSet();
    }
}
