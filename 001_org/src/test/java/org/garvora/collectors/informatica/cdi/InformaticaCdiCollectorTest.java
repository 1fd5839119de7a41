/*
 * catalog-informatica-cdi against the Informatica Cloud Data Integration stand-in started
 * in-process: a whole run through the program's main command with one task type excluded, then
 * the include and exclude lists together with lineage off, and a refused password.
 */
package org.garvora.collectors.informatica.cdi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.CollectorException;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.informatica.InformaticaCdiStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * Runs catalog-informatica-cdi through the command once, then parses arguments straight into the
 * collector for the filter case and the failed login, and reads the results back as titles, links
 * and literals.
 */
class InformaticaCdiCollectorTest {

    private static InformaticaCdiStub stub;

    @BeforeAll
    static void startStandIn() throws Exception {
        // One stub on a free port serves the JSON asset set to all the tests in this class.
        stub = new InformaticaCdiStub(new File(InformaticaCdiCollectorTest.class.getResource("/informatica/informatica-cdi-stand-in.json").toURI()), 0);
    }

    @AfterAll
    static void stopStandIn() {
        stub.close();
    }

    @Test
    void catalogsConnectionsTasksMappingsAndTheirReferencesThroughTheCommand(@TempDir Path dir) {
        Path out = dir.resolve("informatica.ttl");
        // Excluding DSS removes the synchronization task, so it is missing from the map below, and
        // --max-jobs 2 limits how many jobs are fetched.
        int exitCode = KosCollectorsCommand.commandLine().execute(Stream.concat(Stream.of("catalog-informatica-cdi"),
                Stream.of(args("s3cret", "--informatica-task-type-exclude", "DSS", "--max-jobs", "2", "-o", out.toString()))).toArray(String[]::new));

        assertEquals(0, exitCode);
        Model model = RDFDataMgr.loadModel(out.toString());
        // Keys are class local names in the vocabulary, and values are sorted title lists built by
        // titlesByClass.
        assertEquals(Map.ofEntries(
                Map.entry("RuntimeEnvironment", "[Prod agents]"), Map.entry("SecureAgent", "[etl-agent-01]"),
                Map.entry("FlatFileConnection", "[Landing files]"), Map.entry("OdbcConnection", "[Warehouse ODBC]"),
                Map.entry("JdbcConnection", "[Orders JDBC]"), Map.entry("S3Connection", "[Raw bucket]"),
                Map.entry("Mapping", "[m_load_orders]"), Map.entry("Mapplet", "[mplt_clean, mplt_trim]"), Map.entry("SavedQuery", "[q_open_orders]"),
                Map.entry("MappingTask", "[mt_load_orders]"), Map.entry("DataTransferTask", "[dt_copy_prices]"),
                Map.entry("Taskflow", "[tf_nightly]"), Map.entry("Workflow", "[lt_weekly]"),
                // the newest two jobs, less the excluded type's
                Map.entry("Job", "[mt_load_orders]")), titlesByClass(model));
        // With lineage on, the mapping, mapplet, taskflow and workflow links appear next to the
        // agent, runtime and job links.
        assertEquals(Set.of("Prod agents hasSecureAgent etl-agent-01",
                "Landing files runsOnRuntimeEnvironment Prod agents", "mt_load_orders runsOnRuntimeEnvironment Prod agents",
                "mt_load_orders usesMapping m_load_orders", "mplt_clean hasInnerMapplet mplt_trim",
                "tf_nightly usesTaskflowTask mt_load_orders", "lt_weekly usesWorkflowTask dt_copy_prices",
                "mt_load_orders runOf mt_load_orders"), links(model));
        // literals joins the values in the order the properties are given, with one space between
        // them.
        assertEquals("jdbc:postgresql://orders:5432/orders public reader", literals(model, "Orders JDBC",
                InformaticaCdiKosTerms.jdbcUrl, InformaticaCdiKosTerms.schema, InformaticaCdiKosTerms.dbUserName));
        assertEquals("acme-raw arn:aws:iam::123456789012:role/etl", literals(model, "Raw bucket", InformaticaCdiKosTerms.bucketName, InformaticaCdiKosTerms.iamRoleArn));
        assertEquals("/data/landing UTF-8", literals(model, "Landing files", InformaticaCdiKosTerms.directory, InformaticaCdiKosTerms.codePage));
        // The boolean is compared by its lexical form, true.
        assertEquals("true orders.param Sales/mt_load_orders", literals(model, "mt_load_orders",
                InformaticaCdiKosTerms.isValidMappingTask, InformaticaCdiKosTerms.parameterFileName, InformaticaCdiKosTerms.path));
        assertEquals("true", literals(model, "m_load_orders", InformaticaCdiKosTerms.isValidMapping));
    }

    @Test
    void theExcludeListWinsOverTheIncludeListAndLineageCanBeLeftOut() {
        // DSS is included and DTT is excluded; whatever the lowercase dtt entry matches, the
        // excluded type leaves no DataTransferTask, and lineage collection is switched off.
        Model model = collect(args("s3cret", "--informatica-task-type-include", "DSS", "--informatica-task-type-include", "dtt",
                "--informatica-task-type-exclude", "DTT", "--informatica-disable-lineage-collection"));

        Map<String, String> titles = titlesByClass(model);
        // The DSS task now appears as a SynchronizationTask, and its job as a Job with the same
        // title.
        assertEquals("[st_sync_customers]", titles.get("SynchronizationTask"));
        assertEquals("[st_sync_customers]", titles.get("Job"));
        // MappingTask is absent because MTT is not on the include list.
        assertTrue(!titles.containsKey("MappingTask") && !titles.containsKey("DataTransferTask"), titles.toString());
        assertEquals("Upsert CUSTOMERS echo start", literals(model, "st_sync_customers",
                InformaticaCdiKosTerms.operation, InformaticaCdiKosTerms.targetObject, InformaticaCdiKosTerms.preprocessingCommand));
        // With lineage off, the usesMapping, hasInnerMapplet, taskflow and workflow links are
        // gone; the agent, runtime and runOf links remain.
        assertEquals(Set.of("Prod agents hasSecureAgent etl-agent-01", "Landing files runsOnRuntimeEnvironment Prod agents",
                "st_sync_customers runOf st_sync_customers"), links(model));
    }

    @Test
    void aBadPasswordEndsWithAnAuthenticationError() {
        InformaticaCdiCollectorCommand command = new InformaticaCdiCollectorCommand();
        // Parsed with the password the stub refuses; the collector is kept in a variable so that
        // its events can be read after the throw.
        new CommandLine(command).parseArgs(args("wrong"));
        InformaticaCdiCollector collector = new InformaticaCdiCollector(ModelFactory.createDefaultModel());

        var e = assertThrows(CollectorException.class, () -> collector.collect(command.getConfig()));
        assertTrue(e.getMessage().contains("Failed to authenticate"), e.getMessage());
        // Besides the exception, an Authentication event that carries the HTTP 401 status must be
        // reported.
        assertTrue(collector.getEventReporter().getEvents().stream().anyMatch(event -> event.getType() == CollectorExecutionMessageTypeEnum.Authentication
                && event.getMessage().contains("HTTP 401")), collector.getEventReporter().getEvents().toString());
    }

    private static String[] args(String password, String... more) {
        // The base URL and the user are fixed, and the password and any extra options vary from
        // test to test.
        return Stream.concat(Stream.of("--informatica-base-url", stub.getUrl(), "--informatica-username", "etl-reader",
                "--informatica-password", password), Stream.of(more)).toArray(String[]::new);
    }

    private static Model collect(String... args) {
        InformaticaCdiCollectorCommand command = new InformaticaCdiCollectorCommand();
        new CommandLine(command).parseArgs(args);
        Model model = ModelFactory.createDefaultModel();
        new InformaticaCdiCollector(model).collect(command.getConfig());
        return model;
    }

    /** The sorted titles of the resources of each class of the vocabulary. */
    private static Map<String, String> titlesByClass(Model model) {
        Map<String, String> ret = new TreeMap<>();
        // Only type statements whose class IRI lies in the vocabulary namespace are counted; types
        // from other vocabularies are ignored.
        model.listStatements(null, RDF.type, (Resource) null).filterKeep(s -> s.getResource().getURI().startsWith(InformaticaCdiKosTerms.NS))
                .forEach(s -> ret.merge(s.getResource().getLocalName(), "[" + title(s.getSubject()) + "]",
                        (a, b) -> new TreeSet<>(List.of((a + ", " + b).replaceAll("[\\[\\]]", "").split(", "))).toString()));
        return ret;
    }

    /** Each link between resources of the vocabulary, as "subject-title property object-title". */
    private static Set<String> links(Model model) {
        // Only vocabulary properties whose object is a URI resource count as links; literal-valued
        // properties are left to literals.
        return model.listStatements().filterKeep(s -> s.getPredicate().getNameSpace().equals(InformaticaCdiKosTerms.NS) && s.getObject().isURIResource())
                .mapWith(s -> title(s.getSubject()) + " " + s.getPredicate().getLocalName() + " " + title(s.getResource())).toSet();
    }

    /** The values of the properties of the resource with the title that has the first property. */
    private static String literals(Model model, String title, Property... properties) {
        // The first property also picks between resources that share a title, such as the task
        // mt_load_orders and its job with the same title, since only the task has
        // isValidMappingTask.
        Resource subject = model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(properties[0])).next();
        // Every listed property must be present on that resource, because getProperty returns null
        // for a missing one.
        return Stream.of(properties).map(p -> subject.getProperty(p).getLiteral().getLexicalForm()).collect(Collectors.joining(" "));
    }

    private static String title(Resource resource) {
        // A resource without a title falls back to its URI, so a link to an untitled resource
        // still shows up in links.
        return resource.hasProperty(KosTerms.title) ? resource.getProperty(KosTerms.title).getString() : resource.getURI();
    }
}
