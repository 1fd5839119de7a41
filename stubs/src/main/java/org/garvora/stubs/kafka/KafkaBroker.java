/*
 * Not a stand-in: starts a real single-node Kafka broker (KRaft, broker and controller in one
 * process, from the kafka_2.13 artifact) in a temporary directory, for catalog-confluent-local and
 * catalog-confluent-cloud. Clients log in with SASL PLAIN as the one user given, on two listeners
 * on 127.0.0.1: SASL_PLAINTEXT, and SASL_SSL with a self-signed certificate (for 127.0.0.1 and
 * localhost) that keytool makes at start; the PKCS12 key store holding it also serves clients as
 * trust store. The storage is formatted with the cluster id given, so a Confluent Cloud stand-in
 * can name the cluster; the topics given are created once the broker runs.
 * Start by hand: KafkaBroker <user> <password> <clusterId (22 base64url characters) | random> [topic ...]
 */
package org.garvora.stubs.kafka;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.tools.StorageTool;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.utils.Time;

public class KafkaBroker implements AutoCloseable {

    /** The password of the generated key store. */
    public static final String STORE_PASSWORD = "kafka-broker";

    private final Path dir;
    private final KafkaRaftServer server;
    private final String saslPlaintextBootstrap;
    private final String saslSslBootstrap;

    public KafkaBroker(String user, String password, String clusterId, List<String> topics) throws IOException, InterruptedException {
        dir = Files.createTempDirectory("kafka-broker");
        makeKeyStore();
        int controllerPort = freePort();
        saslPlaintextBootstrap = "127.0.0.1:" + freePort();
        saslSslBootstrap = "127.0.0.1:" + freePort();
        String jaas = "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"%1$s\" password=\"%2$s\" user_%1$s=\"%2$s\";"
                .formatted(user, password);
        Properties config = new Properties();
        config.put("process.roles", "broker,controller");
        config.put("node.id", "1");
        config.put("controller.quorum.voters", "1@127.0.0.1:" + controllerPort);
        config.put("controller.listener.names", "CONTROLLER");
        config.put("listeners", "CONTROLLER://127.0.0.1:%d,SASL_PLAINTEXT://%s,SASL_SSL://%s"
                .formatted(controllerPort, saslPlaintextBootstrap, saslSslBootstrap));
        config.put("advertised.listeners", "SASL_PLAINTEXT://%s,SASL_SSL://%s".formatted(saslPlaintextBootstrap, saslSslBootstrap));
        config.put("listener.security.protocol.map", "CONTROLLER:PLAINTEXT,SASL_PLAINTEXT:SASL_PLAINTEXT,SASL_SSL:SASL_SSL");
        config.put("inter.broker.listener.name", "SASL_PLAINTEXT");
        config.put("sasl.enabled.mechanisms", "PLAIN");
        config.put("sasl.mechanism.inter.broker.protocol", "PLAIN");
        config.put("listener.name.sasl_plaintext.plain.sasl.jaas.config", jaas);
        config.put("listener.name.sasl_ssl.plain.sasl.jaas.config", jaas);
        config.put("ssl.keystore.location", keyStore().toString());
        config.put("ssl.keystore.password", STORE_PASSWORD);
        config.put("ssl.keystore.type", "PKCS12");
        config.put("log.dirs", dir.resolve("data").toString());
        // Kafka's defaults here are 3 for these replication factors and 2 for the minimum ISR,
        // which one node can't meet, so internal topics such as consumer offsets could not be
        // created; these settings lower them to 1.
        config.put("offsets.topic.replication.factor", "1");
        config.put("transaction.state.log.replication.factor", "1");
        config.put("transaction.state.log.min.isr", "1");
        config.put("share.coordinator.state.topic.replication.factor", "1");
        config.put("group.initial.rebalance.delay.ms", "0");
        config.put("num.network.threads", "1");
        config.put("num.io.threads", "2");
        Path configFile = dir.resolve("server.properties");
        try (OutputStream out = Files.newOutputStream(configFile)) {
            config.store(out, null);
        }
        String id = "random".equals(clusterId) ? Uuid.randomUuid().toString() : clusterId;
        if (StorageTool.execute(new String[] {"format", "-t", id, "-c", configFile.toString()}, new PrintStream(OutputStream.nullOutputStream())) != 0) {
            throw new IllegalStateException("Formatting the broker's storage failed");
        }
        server = new KafkaRaftServer(new KafkaConfig(config), Time.SYSTEM);
        server.startup();
        createTopics(user, password, topics);
    }

    public static void main(String[] args) throws Exception {
        KafkaBroker broker = new KafkaBroker(args[0], args[1], args[2], Arrays.asList(args).subList(3, args.length));
        Runtime.getRuntime().addShutdownHook(new Thread(broker::close));
        System.out.printf("Kafka broker running: SASL_PLAINTEXT on %s, SASL_SSL on %s; trust store %s (PKCS12, password %s)%n",
                broker.getSaslPlaintextBootstrap(), broker.getSaslSslBootstrap(), broker.keyStore(), STORE_PASSWORD);
    }

    public String getSaslPlaintextBootstrap() {
        return saslPlaintextBootstrap;
    }

    public String getSaslSslBootstrap() {
        return saslSslBootstrap;
    }

    /** The PKCS12 store with the broker's key and certificate, which clients may use as trust store. */
    public Path keyStore() {
        return dir.resolve("broker.p12");
    }

    @Override
    public void close() {
        server.shutdown();
        server.awaitShutdown();
        try (Stream<Path> paths = Files.walk(dir)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void createTopics(String user, String password, List<String> topics) throws InterruptedException {
        Properties client = new Properties();
        client.put("bootstrap.servers", saslPlaintextBootstrap);
        client.put("security.protocol", "SASL_PLAINTEXT");
        client.put("sasl.mechanism", "PLAIN");
        client.put("sasl.jaas.config", "org.apache.kafka.common.security.plain.PlainLoginModule required username=\"%s\" password=\"%s\";"
                .formatted(user, password));
        try (Admin admin = Admin.create(client)) {
            admin.createTopics(topics.stream().map(topic -> new NewTopic(topic, 1, (short) 1)).toList()).all().get();
        } catch (ExecutionException e) {
            throw new IllegalStateException("Creating the topics failed", e);
        }
    }

    private void makeKeyStore() throws IOException, InterruptedException {
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "broker", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", keyStore().toString(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + output);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
