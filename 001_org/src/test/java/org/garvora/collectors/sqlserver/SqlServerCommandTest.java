/*
 * catalog-sqlserver run through the program's main command against the JDBC stand-in seeded from
 * sqlserver/sqlserver-stand-in.sql: the harvest with the agent jobs, what each SQL Server flag
 * turns on or off, the parts that go on when msdb or the usage statistics cannot be read, and the
 * encryption defaults of the connection.
 */
package org.garvora.collectors.sqlserver;

import static org.garvora.collectors.jdbc.LineageInModel.column;
import static org.garvora.collectors.jdbc.StandInRun.titled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.SqlServerKosTerms;
import org.garvora.collectors.jdbc.StandInRun;
import org.garvora.events.EventReporter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs the whole catalog-sqlserver command against the JDBC stub seeded by a SQL script,
 * then inspects the RDF model that run produced.
 */
class SqlServerCommandTest {

    /**
     * JUnit gives each test a fresh directory, which is handed to StandInRun.run along with the
     * script and arguments.
     */
    @TempDir
    Path dir;

    /**
     * The argument array puts the subcommand first, then the fixed --server, --user and --password
     * options, then the test's own options in order. For example, runScript(s, "--x") ends with
     * "--x" after the password value.
     */
    private Model runScript(String script, String... options) throws Exception {
        return StandInRun.run(script, dir, Stream.concat(Stream.of("catalog-sqlserver", "--server", "localhost", "--user", "sa", "--password", "secret"),
                Stream.of(options)).toArray(String[]::new));
    }

    /**
     * Uses the default seed script. The tests without msdb or usage statistics call runScript with
     * their own scripts instead.
     */
    private Model run(String... options) throws Exception {
        return runScript("/sqlserver/sqlserver-stand-in.sql", options);
    }

    /**
     * Key columns are stored as an RDF list, so turning it into a Java list lets the assertions
     * check column order, not just membership. getPropertyResourceValue returns null when the
     * property is absent, so a missing list fails here.
     */
    private static List<RDFNode> keyColumns(Resource key, Property property) {
        return key.getPropertyResourceValue(property).as(RDFList.class).asJavaList();
    }

    @Test
    void catalogSqlserverWritesTablesColumnsKeysAndAgentJobsWithTheirSteps() throws Exception {
        // A run with no options, where agent job collection is on by default.
        Model model = run();

        Resource database = titled(model, KosTerms.Database, "sales");
        assertTrue(database.hasProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_SQLSERVER));
        Resource schema = titled(model, KosTerms.DatabaseSchema, "dbo");
        Resource customers = titled(model, KosTerms.DatabaseTable, "customers");
        Resource orders = titled(model, KosTerms.DatabaseTable, "orders");
        Resource view = titled(model, KosTerms.DatabaseView, "order_totals");
        // The view is linked from the schema through hasTable, just like the tables.
        assertTrue(database.hasProperty(KosTerms.hasSchema, schema) && schema.hasProperty(KosTerms.hasTable, customers) && schema.hasProperty(KosTerms.hasTable, view));
        assertTrue(view.getProperty(KosTerms.definitionSql).getString().startsWith("CREATE VIEW order_totals"));
        // Column-level lineage: the view's customer_id column is linked to the orders column it
        // reads from.
        assertTrue(column(model, "order_totals", "customer_id").hasProperty(KosTerms.selectsDataFrom, column(model, "orders", "customer_id")));
        // The JDBC type is a resource whose IRI is KosTerms.NS plus JDBC_TYPE_ plus the type name,
        // not a literal.
        assertTrue(column(model, "customers", "name").hasProperty(KosTerms.hasJdbcType, model.createResource(KosTerms.NS + "JDBC_TYPE_VARCHAR")));
        // Several primary keys may exist, so the one for customers is picked by its key columns
        // containing customers.id. next() throws when none matches.
        Resource primaryKey = model.listSubjectsWithProperty(RDF.type, KosTerms.PrimaryKey).filterKeep(k -> keyColumns(k, KosTerms.hasKeyColumns).contains(column(model, "customers", "id"))).next();
        assertEquals(List.of(column(model, "customers", "id")), keyColumns(primaryKey, KosTerms.hasKeyColumns));
        // listSubjectsWithProperty has no set order, so taking the first foreign key only works
        // while the model holds a single one.
        Resource foreignKey = model.listSubjectsWithProperty(RDF.type, KosTerms.ForeignKey).next();
        assertEquals(List.of(column(model, "orders", "customer_id")), keyColumns(foreignKey, KosTerms.hasSourceColumns));
        assertEquals(List.of(column(model, "customers", "id")), keyColumns(foreignKey, KosTerms.hasTargetColumns));

        Resource job = titled(model, SqlServerKosTerms.SqlServerAgentJob, "Nightly load");
        Resource load = titled(model, SqlServerKosTerms.SqlServerJobStep, "Load orders");
        Resource archive = titled(model, SqlServerKosTerms.SqlServerJobStep, "Archive files");
        // Steps are compared as a set, so the order in which containsJobStep triples are listed
        // does not matter. The first step is named separately through startingJobStep.
        assertEquals(Set.of(load, archive), job.listProperties(SqlServerKosTerms.containsJobStep).mapWith(s -> s.getResource()).toSet());
        assertTrue(job.hasProperty(SqlServerKosTerms.startingJobStep, load) && job.hasLiteral(SqlServerKosTerms.enabled, true)
                && job.hasProperty(SqlServerKosTerms.category, "Database Maintenance")
                && job.hasProperty(SqlServerKosTerms.hasEmailNotificationLevel, SqlServerKosTerms.NOTIFICATION_LEVEL_ON_FAILURE)
                && job.hasProperty(SqlServerKosTerms.hasPageNotificationLevel, SqlServerKosTerms.NOTIFICATION_LEVEL_NEVER));
        assertTrue(job.getPropertyResourceValue(SqlServerKosTerms.sendEmailNotificationTo).hasProperty(KosTerms.title, "dba"));
        // The load step runs in the sales database. On success it goes to the archive step, and on
        // failure it quits with failure.
        assertTrue(load.hasProperty(SqlServerKosTerms.commandExecutedIn, database) && load.hasProperty(SqlServerKosTerms.onSuccessAction, SqlServerKosTerms.ACTION_GO_TO_STEP)
                && load.hasProperty(SqlServerKosTerms.onSuccessGoToStep, archive) && load.hasProperty(SqlServerKosTerms.onFailureAction, SqlServerKosTerms.ACTION_QUIT_WITH_FAILURE)
                && load.hasProperty(SqlServerKosTerms.hasLastRunOutcome, SqlServerKosTerms.RUN_OUTCOME_SUCCEEDED));
        // The CmdExec step has no database and no go-to step, so those properties are left out
        // rather than written empty.
        assertTrue(archive.hasProperty(SqlServerKosTerms.subsystem, "CmdExec") && archive.hasProperty(SqlServerKosTerms.hasLastRunOutcome, SqlServerKosTerms.RUN_OUTCOME_FAILED)
                && !archive.hasProperty(SqlServerKosTerms.commandExecutedIn) && !archive.hasProperty(SqlServerKosTerms.onSuccessGoToStep));

        // This flag switches off only the agent jobs: tables are still harvested, but no job or
        // step resource is typed.
        Model withoutJobs = run("--disable-agent-job-collection");
        titled(withoutJobs, KosTerms.DatabaseTable, "customers");
        assertFalse(withoutJobs.contains(null, RDF.type, SqlServerKosTerms.SqlServerAgentJob) || withoutJobs.contains(null, RDF.type, SqlServerKosTerms.SqlServerJobStep));
    }

    @Test
    void replicationTableUsageAndExtendedPropertiesFollowTheirFlags() throws Exception {
        // Defaults: replication collection is on, while table usage and extended properties are
        // off.
        Model defaults = run();
        Resource publication = titled(defaults, SqlServerKosTerms.SqlServerPublication, "sales_pub");
        // retention is matched as the plain string "336", so it is written as a string literal,
        // not a typed number.
        assertTrue(publication.hasLiteral(SqlServerKosTerms.allowPush, true) && publication.hasLiteral(SqlServerKosTerms.allowPull, false)
                && publication.hasProperty(SqlServerKosTerms.retention, "336"));
        // None of the off-by-default data may appear anywhere. That includes the table description
        // "People who buy", which shows up only once extended properties are collected.
        assertFalse(defaults.contains(null, SqlServerKosTerms.readCount) || defaults.contains(null, SqlServerKosTerms.hasExtendedProperty)
                || defaults.contains(null, KosTerms.description, "People who buy"));

        // Each flag turns its part's default the other way round, all in one run.
        Model flipped = run("--disable-replication-collection", "--table-usage-collection", "--collect-extended-properties");
        assertFalse(flipped.contains(null, RDF.type, SqlServerKosTerms.SqlServerPublication));
        Resource customers = titled(flipped, KosTerms.DatabaseTable, "customers");
        assertEquals(16, customers.getProperty(SqlServerKosTerms.readCount).getLong());
        assertEquals(4, customers.getProperty(SqlServerKosTerms.writeCount).getLong());
        // lastRead is compared by its lexical form, so the exact text format written matters, not
        // only the instant it stands for.
        assertEquals("2024-01-05T11:30:00", customers.getProperty(SqlServerKosTerms.lastRead).getLiteral().getLexicalForm());
        // A table with no usage statistics gets no readCount at all, rather than a zero.
        assertFalse(titled(flipped, KosTerms.DatabaseTable, "orders").hasProperty(SqlServerKosTerms.readCount));
        assertTrue(customers.hasProperty(KosTerms.description, "People who buy"));
        // An extended property becomes a separate resource, with its name as title and its value
        // as rdf:value.
        Resource owner = column(flipped, "customers", "name").getPropertyResourceValue(SqlServerKosTerms.hasExtendedProperty);
        assertTrue(owner.hasProperty(KosTerms.title, "Owner") && owner.hasProperty(RDF.value, "Sales team"));
    }

    @Test
    void withoutMsdbTheRunStillHarvestsTheDatabases() throws Exception {
        // A seed without msdb must not fail the run: the database's tables are still written, just
        // with no agent jobs.
        Model model = runScript("/sqlserver/no-msdb.sql");
        titled(model, KosTerms.DatabaseTable, "items");
        assertFalse(model.contains(null, RDF.type, SqlServerKosTerms.SqlServerAgentJob));
    }

    @Test
    void withoutTheUsageStatisticsTheExtendedPropertiesAreStillHarvested() throws Exception {
        // Same seed with both flags on. Extended properties still come through even though the
        // usage statistics cannot be read, so one failing part does not stop the other.
        Model model = runScript("/sqlserver/no-msdb.sql", "--table-usage-collection", "--collect-extended-properties");
        assertTrue(titled(model, KosTerms.DatabaseTable, "items").hasProperty(KosTerms.description, "What we sell"));
    }

    @Test
    void theConnectionIsEncryptedUnlessTheUserSaysOtherwise() {
        EventReporter reporter = new EventReporter();
        // With no properties given, encrypt and trustServerCertificate are both set to "true".
        Properties defaults = SqlServerUtil.addEncryptionProperty(new Properties(), reporter);
        assertEquals("true", defaults.getProperty("encrypt"));
        assertEquals("true", defaults.getProperty("trustServerCertificate"));
        Properties given = new Properties();
        given.setProperty("encrypt", "false");
        // A clone goes in so that given keeps its original content to compare with. Equality shows
        // an explicit encrypt=false is kept and trustServerCertificate is not added. The reporter
        // is shared by both calls, so the single event counts across them.
        assertEquals(given, SqlServerUtil.addEncryptionProperty((Properties) given.clone(), reporter));
        assertEquals(1, reporter.getEvents().size());
    }
}
