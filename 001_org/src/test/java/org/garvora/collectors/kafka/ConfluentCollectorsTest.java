/*
 * catalog-confluent-local and catalog-confluent-cloud against a real Kafka broker started
 * in-process (topics orders and payments), the schema registry stand-in (an Avro schema with a
 * reference and a JSON schema, registered by POST) and the Confluent Cloud API stand-in: both
 * commands through the program's main command, then the topic filter and bad registry
 * credentials.
 */
package org.garvora.collectors.kafka;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.ConfluentCloudKosTerms;
import org.garvora.KafkaKosTerms;
import org.garvora.KosTerms;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.ConfluentSchemaRegistryApi;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.SchemaReference;
import org.garvora.collectors.kafka.api.confluent_schemaregistry.SchemaType;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.kafka.ConfluentCloudStub;
import org.garvora.stubs.kafka.KafkaBroker;
import org.garvora.stubs.kafka.SchemaRegistryStub;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * Starts a KafkaBroker with topics orders and payments, a SchemaRegistryStub and a
 * ConfluentCloudStub once for all tests. It registers an Avro Address schema, an Avro orders-value
 * schema that references Address, and a JSON payments-value schema. Two tests run
 * catalog-confluent-local and catalog-confluent-cloud through KosCollectorsCommand and read back
 * the written Turtle. The other two parse the local command's options onto a
 * ConfluentLocalCollectorCommand and drive ConfluentLocalCollector directly, so they can inspect
 * its model and event reporter. All tests share the three servers, and the cloud test sets
 * JVM-wide system properties that it clears afterwards.
 */
class ConfluentCollectorsTest {

    /**
     * Address is registered under its own subject before Order, because Order's shipTo field names
     * com.acme.Address as its type.
     */
    private static final String ADDRESS = """
            {"type": "record", "name": "Address", "namespace": "com.acme", "fields": [{"name": "city", "type": "string"}]}""";
    /**
     * note is a union of null and string with a null default. fieldNames expects the order id,
     * note, shipTo.
     */
    private static final String ORDER = """
            {"type": "record", "name": "Order", "namespace": "com.acme", "fields": [{"name": "id", "type": "long"},
             {"name": "note", "type": ["null", "string"], "default": null}, {"name": "shipTo", "type": "com.acme.Address"}]}""";
    /**
     * The JSON schema lists only amount as required. currency is a string restricted to two enum
     * values.
     */
    private static final String PAYMENT = """
            {"type": "object", "title": "Payment", "required": ["amount"], "properties": {"amount": {"type": "number"},
             "currency": {"type": "string", "enum": ["EUR", "USD"]}}}""";

    /**
     * The three servers are shared by every test. They are started in startHosts and closed in
     * stopHosts.
     */
    private static KafkaBroker broker;
    private static SchemaRegistryStub registry;
    private static ConfluentCloudStub cloud;

    @BeforeAll
    @Timeout(120)
    static void startHosts() throws Exception {
        // The broker accepts one SASL user with the given password, carries the given cluster
        // name, and is created with the two topics the tests expect.
        broker = new KafkaBroker("alice", "alice-secret", "Kos-Kafka-Test-Cluster", List.of("orders", "payments"));
        // Port 0 lets the server take a free port. getUrl then reports the actual address.
        registry = new SchemaRegistryStub(resource("schema-registry.json"), 0);
        cloud = new ConfluentCloudStub(resource("confluent-cloud.json"), 0);
        var api = new ConfluentSchemaRegistryApi(registry.getUrl());
        // These are the same registry credentials localArgs passes. Only the password varies, and
        // the bad-credentials test passes a different one.
        String auth = AbstractApi.createBasicAuthHeader("registry", "registry-secret");
        api.createSchema(auth, "com.acme.Address", ADDRESS, SchemaType.AVRO, List.of());
        // The reference names the com.acme.Address subject registered just above, at version 1.
        api.createSchema(auth, "orders-value", ORDER, SchemaType.AVRO, List.of(new SchemaReference("com.acme.Address", "com.acme.Address", 1)));
        api.createSchema(auth, "payments-value", PAYMENT, SchemaType.JSON, List.of());
    }

    /**
     * The servers are closed in the reverse order of starting.
     */
    @AfterAll
    static void stopHosts() {
        cloud.close();
        registry.close();
        broker.close();
    }

    @Test
    void catalogsTopicsAndSchemaFieldsThroughTheLocalCommand(@TempDir Path dir) {
        Path out = dir.resolve("kafka.ttl");
        // A full run through the main command line must exit with 0, and it writes Turtle to the
        // -o file.
        assertEquals(0, KosCollectorsCommand.commandLine().execute(localArgs("registry-secret", "-o", out.toString())));

        Model model = RDFDataMgr.loadModel(out.toString());
        assertEquals(Set.of("orders", "payments"), titles(model, KafkaKosTerms.Topic));
        Resource orders = topic(model, "orders");
        Resource orderSchema = orders.getPropertyResourceValue(KafkaKosTerms.hasValueSchema);
        // Field names come from the root type's fields sorted by ordinalPosition. They are not
        // taken in RDF statement order, which is unordered.
        assertEquals("id, note, shipTo", fieldNames(orderSchema));
        assertEquals(ObjectSchemaKosTerms.AVRO_SCHEMA_TYPE, orderSchema.getPropertyResourceValue(ObjectSchemaKosTerms.hasObjectSchemaType));
        // The compatibility level is expected per subject: FULL for orders-value and BACKWARD for
        // payments-value.
        assertEquals("FULL", orderSchema.getProperty(KafkaKosTerms.compatibilityLevel).getString());
        Resource paymentSchema = topic(model, "payments").getPropertyResourceValue(KafkaKosTerms.hasValueSchema);
        assertEquals("amount, currency", fieldNames(paymentSchema));
        assertEquals(ObjectSchemaKosTerms.JSON_SCHEMA_TYPE, paymentSchema.getPropertyResourceValue(ObjectSchemaKosTerms.hasObjectSchemaType));
        assertEquals("BACKWARD", paymentSchema.getProperty(KafkaKosTerms.compatibilityLevel).getString());
    }

    @Test
    void addsTheEnvironmentAndClusterNameThroughTheCloudCommand(@TempDir Path dir) {
        Path out = dir.resolve("cloud.ttl");
        // These properties are JVM-wide. They point the cloud API at the stub and make SSL trust
        // the broker's key store for the SASL_SSL listener. The finally block clears them so later
        // tests are not affected.
        System.setProperty("confluent.cloud.api.url", cloud.getUrl());
        System.setProperty("javax.net.ssl.trustStore", broker.keyStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", KafkaBroker.STORE_PASSWORD);
        try {
            // --api-max-retries 0 makes a failing cloud call surface at once instead of being
            // retried.
            assertEquals(0, KosCollectorsCommand.commandLine().execute("catalog-confluent-cloud",
                    "--kafka-bootstrap-server", broker.getSaslSslBootstrap(), "--kafka-cluster-api-key", "alice",
                    "--kafka-cluster-api-secret", "alice-secret", "--confluent-cloud-api-key", "cloud-key",
                    "--confluent-cloud-api-secret", "cloud-secret", "--api-max-retries", "0", "-o", out.toString()));
        } finally {
            System.clearProperty("confluent.cloud.api.url");
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
        }

        Model model = RDFDataMgr.loadModel(out.toString());
        // The cluster title and the Production environment come from the cloud stub's data. The
        // environment must link to the one cluster through provisions.
        assertEquals(Set.of("orders-cluster"), titles(model, KafkaKosTerms.Cluster));
        Resource environment = model.listSubjectsWithProperty(RDF.type, ConfluentCloudKosTerms.Environment).nextResource();
        assertEquals("Production", environment.getProperty(KosTerms.title).getString());
        assertEquals(model.listSubjectsWithProperty(RDF.type, KafkaKosTerms.Cluster).nextResource(),
                environment.getPropertyResourceValue(ConfluentCloudKosTerms.provisions));
    }

    @Test
    void leavesOutExcludedTopicsAndTheirSubjects() {
        // The exclude pattern pay.* drops the payments topic and its payments-value subject.
        // com.acme.Address stays in the model along with orders-value.
        ConfluentLocalCollector<ConfluentLocalCollectorConfig> collector = collect(localArgs("registry-secret", "--kafka-topic-exclude", "pay.*"));

        Model model = collector.getCatalogModel();
        assertEquals(Set.of("orders"), titles(model, KafkaKosTerms.Topic));
        assertEquals(Set.of("com.acme.Address", "orders-value"), titles(model, ObjectSchemaKosTerms.ObjectSchema));
    }

    @Test
    void warnsAndCatalogsTheTopicsOnBadRegistryCredentials() {
        // With a wrong registry password, topics are still cataloged from the broker. No schema is
        // cataloged, and at least one warning is recorded instead of the run failing.
        ConfluentLocalCollector<ConfluentLocalCollectorConfig> collector = collect(localArgs("wrong"));

        assertEquals(Set.of("orders", "payments"), titles(collector.getCatalogModel(), KafkaKosTerms.Topic));
        assertEquals(Set.of(), titles(collector.getCatalogModel(), ObjectSchemaKosTerms.ObjectSchema));
        assertTrue(collector.getEventReporter().getWarningCount() > 0);
    }

    /**
     * This builds the local subcommand's arguments. It uses the broker's SASL_PLAINTEXT listener
     * with --kafka-cluster-sasl-ssl false and appends any extra options after the fixed ones.
     */
    private static String[] localArgs(String registryPassword, String... more) {
        return Stream.concat(Stream.of("catalog-confluent-local", "--kafka-bootstrap-server-port", broker.getSaslPlaintextBootstrap(),
                "--kafka-cluster-username", "alice", "--kafka-cluster-password", "alice-secret", "--kafka-cluster-sasl-ssl", "false",
                "--confluent-schema-registry-api-url", registry.getUrl(), "--confluent-schema-registry-username", "registry",
                "--confluent-schema-registry-password", registryPassword), Stream.of(more)).toArray(String[]::new);
    }

    /**
     * args[0] is the subcommand name, so it is dropped. parseArgs runs on the subcommand object
     * itself, and the collector is then fed the config that parsing filled in.
     */
    private static ConfluentLocalCollector<ConfluentLocalCollectorConfig> collect(String... args) {
        ConfluentLocalCollectorCommand command = new ConfluentLocalCollectorCommand();
        new CommandLine(command).parseArgs(List.of(args).subList(1, args.length).toArray(String[]::new));
        var collector = new ConfluentLocalCollector<ConfluentLocalCollectorConfig>(ModelFactory.createDefaultModel());
        collector.collect(command.getConfig());
        return collector;
    }

    private static File resource(String name) throws Exception {
        // The file is looked up under /kafka on the test classpath and turned into a File through
        // its URI.
        return new File(ConfluentCollectorsTest.class.getResource("/kafka/" + name).toURI());
    }

    private static Set<String> titles(Model model, Resource type) {
        // Titles are returned as a Set, so order and duplicates do not affect the comparison.
        return model.listSubjectsWithProperty(RDF.type, type).mapWith(r -> r.getProperty(KosTerms.title).getString()).toSet();
    }

    private static Resource topic(Model model, String title) {
        // This returns the first Topic with that title. next() throws if there is none.
        return model.listSubjectsWithProperty(KosTerms.title, title).filterKeep(r -> r.hasProperty(RDF.type, KafkaKosTerms.Topic)).next();
    }

    /** The names of the root type's fields, in their order. */
    private static String fieldNames(Resource schema) {
        // The TreeMap sorts field names by ordinal. Two fields sharing an ordinal would keep only
        // the last one seen.
        var byOrdinal = new TreeMap<Integer, String>();
        schema.getPropertyResourceValue(ObjectSchemaKosTerms.hasRootType).listProperties(ObjectSchemaKosTerms.containsField)
                .mapWith(statement -> statement.getResource())
                .forEach(field -> byOrdinal.put(field.getProperty(ObjectSchemaKosTerms.ordinalPosition).getInt(),
                        field.getProperty(ObjectSchemaKosTerms.name).getString()));
        return byOrdinal.values().stream().collect(Collectors.joining(", "));
    }
}
