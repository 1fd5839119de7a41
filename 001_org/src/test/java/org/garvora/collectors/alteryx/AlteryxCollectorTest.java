/*
 * catalog-alteryx against the Alteryx stand-in started in-process: the whole server through the
 * program's main command, then the --max-jobs limit and a refused client secret.
 */
package org.garvora.collectors.alteryx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AlteryxKosTerms;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.alteryx.AlteryxStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

class AlteryxCollectorTest {

    /**
     * Started once for the whole class and shared by every test. Each run reads the same data, so
     * the job set is identical across tests.
     */
    private static AlteryxStub stub;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Loads the test data from the classpath. Port 0 takes a free port, and the client id and
        // secret are the only credentials the stub accepts.
        stub = new AlteryxStub(new File(AlteryxCollectorTest.class.getResource("/alteryx/alteryx-stand-in.json").toURI()), 0,
                "kos-client", "s3cret", null);
    }

    @AfterAll
    static void stopStandIn() {
        stub.close();
    }

    @Test
    void catalogsWorkflowsJobsSchedulesAndCollectionsThroughTheCommand(@TempDir Path dir) {
        Path out = dir.resolve("alteryx.ttl");
        // Goes through the program's main command line: the subcommand name first, then the
        // connection options, then -o with the Turtle file to write. A successful run exits with
        // 0.
        int exitCode = KosCollectorsCommand.commandLine().execute(Stream.concat(Stream.of("catalog-alteryx"),
                Stream.of(args("s3cret", "-o", out.toString()))).toArray(String[]::new));

        assertEquals(0, exitCode);
        Model model = RDFDataMgr.loadModel(out.toString());
        assertEquals(Set.of("Customer load", "Sales report"), titles(model.listSubjectsWithProperty(RDF.type, AlteryxKosTerms.AlteryxWorkflow).toSet()));
        Resource customers = find(model, AlteryxKosTerms.AlteryxWorkflow, "wf-customers");
        // Picks the customers workflow's node with local id "1", the input tool, to check its data
        // reference and its outgoing connection.
        Resource input = objects(customers, AlteryxKosTerms.hasNode).stream().map(RDFNode::asResource)
                .filter(node -> node.hasProperty(KosTerms.localId, "1")).findFirst().orElseThrow();
        // Each node is titled by its annotation, except the output tool, which carries its plugin
        // name as its title.
        assertEquals(Set.of("customers.csv", "Active only", "AlteryxBasePluginsGui.DbFileOutput.DbFileOutput"),
                titles(objects(customers, AlteryxKosTerms.hasNode)));
        // The Java literal holds single backslashes: the path as written in the workflow.
        assertEquals("C:\\data\\customers.csv", input.getProperty(AlteryxKosTerms.dataReference).getString());
        assertEquals(Set.of("Active only"), titles(objects(input, AlteryxKosTerms.connectsTo)));

        // Without --max-jobs, all three jobs in the test data are cataloged.
        assertEquals(Set.of("job-c1", "job-c2", "job-c3"), jobIds(model));
        Resource failedJob = find(model, AlteryxKosTerms.AlteryxWorkflowJob, "job-c3");
        assertEquals("Error", failedJob.getProperty(AlteryxKosTerms.jobDisposition).getString());
        assertEquals(customers, failedJob.getPropertyResourceValue(AlteryxKosTerms.runsWorkflow));
        // Maps each message text to its status's local name, followed by the title of the node it
        // refers to when it has one. Map.equals ignores order, so the TreeMap only makes a failure
        // message easier to read.
        Map<String, String> messages = new TreeMap<>();
        objects(failedJob, AlteryxKosTerms.hasJobMessage).forEach(message -> {
            Resource node = message.asResource().getPropertyResourceValue(AlteryxKosTerms.refersNode);
            messages.put(message.asResource().getProperty(AlteryxKosTerms.text).getString(),
                    message.asResource().getPropertyResourceValue(AlteryxKosTerms.hasMessageStatus).getLocalName()
                            + (node == null ? "" : " " + node.getProperty(KosTerms.title).getString()));
        });
        // The closing "Finished" message refers to no node, so its value is the status alone.
        assertEquals(Map.of("1,200 records were read", "MESSAGE_STATUS_INFO customers.csv",
                "Unable to connect to dw", "MESSAGE_STATUS_ERROR AlteryxBasePluginsGui.DbFileOutput.DbFileOutput",
                "Finished in 2.1 seconds", "MESSAGE_STATUS_INFO"), messages);

        Resource schedule = find(model, AlteryxKosTerms.AlteryxSchedule, "sch-nightly");
        assertEquals(customers, schedule.getPropertyResourceValue(AlteryxKosTerms.schedulesWorkflow));
        Resource collection = find(model, AlteryxKosTerms.AlteryxCollection, "col-finance");
        assertEquals(Set.of("Customer load", "Sales report"), titles(objects(collection, AlteryxKosTerms.containsWorkflow)));
        assertEquals(Set.of(schedule), objects(collection, AlteryxKosTerms.containsSchedule));
        // The server connection keeps the connection string exactly as served.
        assertEquals("odbc:DSN=dw", find(model, AlteryxKosTerms.AlteryxServerConnection, "sdc-dw")
                .getProperty(AlteryxKosTerms.connectionString).getString());
    }

    @Test
    void takesTheLatestJobsUpToMaxJobs() {
        // With a limit of 1 only job-c3, the latest, is kept.
        assertEquals(Set.of("job-c3"), jobIds(collect(args("s3cret", "--max-jobs", "1"))));
        // A limit of 0 catalogs no jobs at all, not every job.
        assertEquals(Set.of(), jobIds(collect(args("s3cret", "--max-jobs", "0"))));
    }

    @Test
    void failsWithAnAuthenticationErrorOnAWrongSecret() {
        // collect() calls the collector directly instead of going through the main command, so the
        // authentication failure arrives as an exception rather than as an exit code.
        var e = assertThrows(CollectorException.class, () -> collect(args("wrong")));
        assertTrue(e.getMessage().contains("refused the client credentials"), e.getMessage());
    }

    /**
     * Options common to every run: the stub's host, the fixed client id and the given secret. TLS
     * is turned off, and retries are set to 0 so the refused secret fails at once.
     */
    private static String[] args(String secret, String... more) {
        return Stream.concat(Stream.of("--host", stub.getHost(), "--client-id", "kos-client", "--client-secret", secret,
                "--tls-disabled", "--api-max-retries", "0"), Stream.of(more)).toArray(String[]::new);
    }

    /**
     * parseArgs only fills the command's fields. The collector then runs on a fresh model with the
     * config the command builds, and nothing is written to a file.
     */
    private static Model collect(String... args) {
        AlteryxCollectorCommand command = new AlteryxCollectorCommand();
        new CommandLine(command).parseArgs(args);
        Model model = ModelFactory.createDefaultModel();
        new AlteryxCollector(model).collect(command.getConfig());
        return model;
    }

    private static Resource find(Model model, Resource type, String localId) {
        // Returns the first subject that has both this local id and this type. If there is none,
        // next() throws NoSuchElementException.
        return model.listSubjectsWithProperty(KosTerms.localId, localId).filterKeep(r -> r.hasProperty(RDF.type, type)).next();
    }

    private static Set<RDFNode> objects(Resource subject, Property property) {
        return subject.listProperties(property).mapWith(s -> s.getObject()).toSet();
    }

    private static Set<String> titles(Set<? extends RDFNode> resources) {
        // Throws NullPointerException for any resource without a title, which makes a missing
        // title fail the test.
        return resources.stream().map(r -> r.asResource().getProperty(KosTerms.title).getString()).collect(Collectors.toSet());
    }

    private static Set<String> jobIds(Model model) {
        // Collects the local ids of all workflow jobs in the model.
        return model.listSubjectsWithProperty(RDF.type, AlteryxKosTerms.AlteryxWorkflowJob)
                .mapWith(job -> job.getProperty(KosTerms.localId).getString()).toSet();
    }
}
