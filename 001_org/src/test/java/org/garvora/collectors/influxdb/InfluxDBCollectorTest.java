/*
 * catalog-influxdb against the InfluxDB 2 stand-in started in-process: the whole organization
 * through the program's main command, then the single-bucket branch and a refused token.
 */
package org.garvora.collectors.influxdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.influxdb.InfluxDBStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * Runs catalog-influxdb through the command once, then parses arguments into the command's config
 * and calls the collector directly for the single-bucket and failure cases.
 */
class InfluxDBCollectorTest {

    private static InfluxDBStub stub;

    @BeforeAll
    static void startStandIn() throws Exception {
        // The stub serves the organization described in the JSON on a free port; getUrl supplies
        // the base URL passed to every run.
        stub = new InfluxDBStub(new File(InfluxDBCollectorTest.class.getResource("/influxdb/influxdb-stand-in.json").toURI()), 0);
    }

    @AfterAll
    static void stopStandIn() {
        stub.close();
    }

    @Test
    void catalogsEveryBucketOfTheOrganizationThroughTheCommand(@TempDir Path dir) {
        Path out = dir.resolve("influxdb.ttl");
        // The subcommand name is put in front of the arguments shared with the direct runs.
        int exitCode = KosCollectorsCommand.commandLine().execute(Stream.concat(Stream.of("catalog-influxdb"),
                Stream.of(args("test-token", "-o", out.toString()))).toArray(String[]::new));

        assertEquals(0, exitCode);
        Model model = RDFDataMgr.loadModel(out.toString());
        // Each measurement becomes an ObjectSchema; with no bucket named, those of every bucket
        // are listed, so airSensor joins cpu and disk.
        assertEquals(List.of("airSensor", "cpu", "disk"), measurements(model));
        // Each value reads kind, type class and, when present, format; tags get a string type, and
        // these fields get a type class without a format.
        assertEquals(Map.of("host", "tag FieldStringType", "region", "tag FieldStringType",
                "usage_user", "field FieldPrimitiveType", "cores", "field FieldPrimitiveType"), columns(model, "cpu"));
        // Only airSensor has a timestamp column here, and its fields carry a format such as float
        // or boolean.
        assertEquals(Map.of("time", "timestamp FieldPrimitiveType", "sensorId", "tag FieldStringType",
                "temperature", "field FieldNumericType float", "alarm", "field FieldBooleanType boolean"), columns(model, "airSensor"));
    }

    @Test
    void catalogsOnlyTheNamedBucket() {
        // Naming the telemetry bucket leaves out airSensor, which appears in the
        // whole-organization run.
        Model model = collect(args("test-token", "--influxdb-bucket", "telemetry"));

        assertEquals(List.of("cpu", "disk"), measurements(model));
        assertEquals(Map.of("host", "tag FieldStringType", "free", "field FieldPrimitiveType"), columns(model, "disk"));
    }

    @Test
    void failsOnABucketTheOrganizationLacks() {
        // A bucket name the organization does not have ends in a CollectorException that quotes
        // the name.
        var e = assertThrows(CollectorException.class, () -> collect(args("test-token", "--influxdb-bucket", "nope")));
        assertTrue(e.getMessage().contains("bucket \"nope\" not found"), e.getMessage());
    }

    @Test
    void failsClearlyOnABadToken() {
        // A token the server refuses also ends in a CollectorException, with a message saying that
        // the token was refused.
        var e = assertThrows(CollectorException.class, () -> collect(args("wrong-token")));
        assertTrue(e.getMessage().contains("refused the API token"), e.getMessage());
    }

    private static String[] args(String token, String... more) {
        // The base URL, organization and a retry count of zero are the same for every run; only
        // the token and the extra options differ.
        return Stream.concat(Stream.of("--influxdb-api-base-url", stub.getUrl(), "--influxdb-api-token", token,
                "--influxdb-org", "acme", "--api-max-retries", "0"), Stream.of(more)).toArray(String[]::new);
    }

    private static Model collect(String... args) {
        // parseArgs only fills the command's options without running it; getConfig then hands the
        // collector the parsed config, and no output file is written.
        InfluxDBCollectorCommand command = new InfluxDBCollectorCommand();
        new CommandLine(command).parseArgs(args);
        Model model = ModelFactory.createDefaultModel();
        new InfluxDBCollector(model).collect(command.getConfig());
        return model;
    }

    private static List<String> measurements(Model model) {
        // Sorted so that the comparison does not depend on the model's iteration order.
        return model.listSubjectsWithProperty(RDF.type, ObjectSchemaKosTerms.ObjectSchema)
                .mapWith(schema -> schema.getProperty(KosTerms.title).getString()).toList().stream().sorted().toList();
    }

    /** Each column's name, with its kind, its type class and its data type when known. */
    private static Map<String, String> columns(Model model, String measurement) {
        // Takes the first resource with that title; nextResource throws if the measurement is
        // missing, which fails the test.
        Resource schema = model.listSubjectsWithProperty(KosTerms.title, measurement).nextResource();
        Map<String, String> ret = new TreeMap<>();
        // Fields hang off the schema's root type through containsField, one statement per field.
        schema.getPropertyResourceValue(ObjectSchemaKosTerms.hasRootType).listProperties(ObjectSchemaKosTerms.containsField).forEach(statement -> {
            Resource field = statement.getResource();
            Resource type = field.getPropertyResourceValue(ObjectSchemaKosTerms.hasType);
            // The format is optional and gets its leading space only when present, so temperature
            // reads "field FieldNumericType float" while host reads "tag FieldStringType".
            String format = type.hasProperty(ObjectSchemaKosTerms.format) ? " " + type.getProperty(ObjectSchemaKosTerms.format).getString() : "";
            // The TreeMap keyed by field name is compared with Map.of by entries, so neither order
            // affects the result.
            ret.put(field.getProperty(ObjectSchemaKosTerms.name).getString(), type.getProperty(ObjectSchemaKosTerms.logicalType).getString()
                    + " " + type.getPropertyResourceValue(RDF.type).getLocalName() + format);
        });
        return ret;
    }
}
