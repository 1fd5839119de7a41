/*
 * Test support: a fresh database on the test PostgreSQL that test.sh starts (found through the
 * KOS_TEST_POSTGRES_* variables), made from the given SQL and dropped at close, plus the
 * catalog-postgres arguments that reach it, a collector run over it, and RDF lookups.
 */
package org.garvora.collectors.postgres;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.codahale.metrics.MetricRegistry;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.ConnectionFactory;

import picocli.CommandLine;

/**
 * Creates a named database on the server described by environment settings, runs the given SQL in
 * it, and drops it on close, so each test gets its own database inside try-with-resources. The
 * constructor first drops any leftover database of the same name, then creates it and runs the
 * statements over one connection. args builds the catalog-postgres options that reach this
 * database. The collect overloads parse those options into a PostgresqlCommand and run a collector
 * over a fresh Jena model. The static helpers look up exactly one resource by title and fail the
 * test if there is none or more than one.
 */
final class PostgresTestDatabase implements AutoCloseable {

    /**
     * Field initializers run before the constructor body, so a missing variable fails the test
     * before any database work is done.
     */
    final String host = env("KOS_TEST_POSTGRES_HOST");
    final String port = env("KOS_TEST_POSTGRES_PORT");
    final String user = env("KOS_TEST_POSTGRES_USER");
    final String password = env("KOS_TEST_POSTGRES_PASSWORD");
    final String name;

    PostgresTestDatabase(String name, String... statements) throws SQLException {
        this.name = name;
        // These statements run in the postgres database because the target database does not exist
        // yet and cannot be dropped while connected to it. with (force) ends other sessions on a
        // leftover copy, so one left behind by an earlier crashed run does not block this one.
        run("postgres", "drop database if exists " + name + " with (force)", "create database " + name);
        // The statements run one by one with JDBC's default autocommit. If one fails, the
        // SQLException leaves the constructor, so close is never called and the database stays
        // until a later run with the same name drops it.
        run(name, statements);
    }

    private static String env(String variable) {
        String value = System.getenv(variable);
        // A blank value counts as unset, so an exported but empty variable gets the same message.
        if (value == null || value.isBlank()) {
            throw new IllegalStateException(variable + " is not set: run the tests through ./test.sh, which starts the test PostgreSQL");
        }
        return value;
    }

    private void run(String database, String... statements) throws SQLException {
        // The database name goes into the URL and the drop/create statements unquoted, so names
        // must be plain lower-case identifiers such as kos_lineage_test.
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://%s:%s/%s".formatted(host, port, database), user, password);
             Statement statement = connection.createStatement()) {
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
    }

    /**
     * The catalog-postgres options that reach this database with the password, then the given ones.
     */
    String[] args(String loginPassword, String... more) {
        // The login password is a parameter so that a test can pass a wrong one. The extra options
        // come after the connection options, in the order given.
        List<String> args = new ArrayList<>(List.of("--server", host, "--port", port, "--user", user, "--password", loginPassword, "--database", name));
        args.addAll(List.of(more));
        return args.toArray(String[]::new);
    }

    Model collect(String... options) {
        return collect(PostgresTestDatabase::collector, password, options);
    }

    static PostgresqlCollector collector(Model model) {
        // Each collector gets its own MetricRegistry, so metrics from one harvest never mix with
        // another's.
        return new PostgresqlCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), model);
    }

    Model collect(Function<Model, PostgresqlCollector> collectorConstructor, String loginPassword, String... options) {
        PostgresqlCommand command = new PostgresqlCommand();
        // parseArgs only fills in the command's options without running it. getConfig then turns
        // those options into the configuration the collector takes.
        new CommandLine(command).parseArgs(args(loginPassword, options));
        Model model = ModelFactory.createDefaultModel();
        // The collector writes into the model it was built with, which is why the same model
        // object is returned.
        collectorConstructor.apply(model).collect(command.getConfig());
        return model;
    }

    @Override
    public void close() throws SQLException {
        // This again runs from the postgres database, and with (force) also closes any connection
        // a collector left open on the test database.
        run("postgres", "drop database if exists " + name + " with (force)");
    }

    /**
     * The one resource of the type with the title.
     */
    static Resource titled(Model model, Resource type, String title) {
        // The title must match the plain string exactly. Asserting a single match catches both a
        // missing resource and a duplicate.
        List<Resource> found = model.listSubjectsWithProperty(RDF.type, type).filterKeep(r -> r.hasProperty(KosTerms.title, title)).toList();
        assertEquals(1, found.size(), "resources of " + type + " titled " + title);
        return found.getFirst();
    }

    /**
     * The one column of the table with the title.
     */
    static Resource column(Resource table, String title) {
        // Only columns linked by hasColumn from this table are searched, so same-titled columns of
        // other tables do not interfere.
        List<Resource> found = table.listProperties(KosTerms.hasColumn).mapWith(s -> s.getResource()).filterKeep(r -> r.hasProperty(KosTerms.title, title)).toList();
        assertEquals(1, found.size(), "columns titled " + title);
        return found.getFirst();
    }

    /**
     * The columns of a key's column list, in order.
     */
    static List<Resource> keyColumns(Resource key, Property columnList) {
        // The column-list property holds an RDF list, so order is kept: for a key on (code,
        // country) this returns code, then country.
        return key.getPropertyResourceValue(columnList).as(RDFList.class).asJavaList().stream().map(RDFNode::asResource).toList();
    }
}
