/*
 * catalog-postgres with the classification options against the test PostgreSQL and the Presidio
 * stand-in (stubs, on a free port, recognizers from src/test/resources/sdc): the classifications
 * it writes, and the warning that refuses a bad base URL.
 */
package org.garvora.collectors.postgres;

import static org.garvora.collectors.postgres.PostgresTestDatabase.column;
import static org.garvora.collectors.postgres.PostgresTestDatabase.titled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.KosTerms;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.collectors.sdc.ClassificationAdapter;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.sdc.PresidioStub;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;

/**
 * Runs the PostgreSQL harvest with classification turned on, once against a running Presidio stub
 * and once with a base URL whose scheme the adapter refuses. PEOPLE is the SQL both tests share:
 * an id, an email column and an integer column, with rows that give the stub values to classify.
 * The first test drives the whole command and reads back the written Turtle file. The second
 * builds the command and collector by hand so it can read the collector's events after collect
 * returns.
 */
class PostgresqlClassificationTest {

    /**
     * Rows 1 to 3 each hold at least one address (row 2 holds two in one value), and row 4's email
     * is null. The expected observation count of 3 is therefore one per non-null value with a
     * match, not one per address.
     */
    private static final String[] PEOPLE = {
            "create table people (id integer primary key, email varchar(80), visits integer)",
            "insert into people values (1, 'ann@example.org', 3), (2, 'bob@example.com; bo@example.com', 14), (3, 'cy@example.net', 15), (4, null, 92)"};

    @Test
    void emailColumnIsClassifiedAndNumberColumnIsNot(@TempDir Path dir) throws Exception {
        // Port 0 lets the stub take a free port, which getUrl reports back. new File(URI) needs a
        // file: URI, so the recognizer file must be on disk rather than inside a jar. The database
        // is closed before the stub because resources close in reverse order.
        try (var presidio = new PresidioStub(new File(getClass().getResource("/sdc/presidio-recognizers.json").toURI()), 0);
             var db = new PostgresTestDatabase("kos_sdc_test", PEOPLE)) {
            Path out = dir.resolve("out.ttl");
            // No --schema option is given, so the default public schema is harvested, which is
            // where PEOPLE creates its table.
            String[] args = Stream.concat(Stream.of("catalog-postgres"),
                    Stream.of(db.args(db.password, "--classification-base-url", presidio.getUrl(), "-o", out.toString()))).toArray(String[]::new);

            assertEquals(0, KosCollectorsCommand.commandLine().execute(args));

            Model model = RDFDataMgr.loadModel(out.toString());
            Resource people = titled(model, KosTerms.DatabaseTable, "people");
            Resource email = column(people, "email");
            // Email must get exactly one classification node even though three values matched, so
            // matches are counted on one node instead of each making its own.
            List<Resource> classifications = email.listProperties(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification).mapWith(s -> s.getResource()).toList();
            assertEquals(1, classifications.size());
            Resource classification = classifications.getFirst();
            assertEquals("EMAIL_ADDRESS", classification.getProperty(SensitiveDataClassificationKosTerms.rawClassificationLabel).getString());
            assertEquals(3, classification.getProperty(SensitiveDataClassificationKosTerms.observationCount).getInt());
            assertTrue(classification.hasProperty(SensitiveDataClassificationKosTerms.hasSensitiveDataClassificationType, SensitiveDataClassificationKosTerms.CLASSIFICATION_TYPE_PII));
            // The classifier is a separate resource, identified by its title.
            assertTrue(classification.getPropertyResourceValue(SensitiveDataClassificationKosTerms.wasClassifiedBy).hasProperty(KosTerms.title, "Microsoft Presidio"));
            // The sensitivity tier is set on the column itself, not on the classification node.
            assertTrue(email.hasProperty(SensitiveDataClassificationKosTerms.hasSensitivityTier, SensitiveDataClassificationKosTerms.SENSITIVITY_TIER_MEDIUM));
            // Neither integer column is classified, even though visits holds numbers.
            assertFalse(column(people, "visits").hasProperty(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification));
            assertFalse(column(people, "id").hasProperty(SensitiveDataClassificationKosTerms.hasSensitiveDataClassification));
        }
    }

    @Test
    void aBadBaseUrlIsRefusedWithTheAdaptersMessageAndTheHarvestGoesOn() throws Exception {
        try (var db = new PostgresTestDatabase("kos_sdc_bad_url_test", PEOPLE)) {
            PostgresqlCommand command = new PostgresqlCommand();
            // The URL parses, but its scheme is one the adapter refuses.
            new CommandLine(command).parseArgs(db.args(db.password, "--classification-base-url", "ftp://127.0.0.1:21"));
            Model model = ModelFactory.createDefaultModel();
            PostgresqlCollector collector = PostgresTestDatabase.collector(model);

            // collect is called directly, so the refusal must show up as an event. An exception
            // thrown here would fail the test.
            collector.collect(command.getConfig());

            assertTrue(collector.getEventReporter().getEvents().stream().anyMatch(e -> e.getThrowable() != null
                    && e.getThrowable().getMessage().equals(ClassificationAdapter.BASE_URL_INVALID_ERROR + ": ftp://127.0.0.1:21")));
            // titled asserts that the table was still harvested, so a refused classification URL
            // does not stop the harvest.
            titled(model, KosTerms.DatabaseTable, "people");
            // A null subject matches any resource, so this checks that there is no classification
            // anywhere in the model.
            assertFalse(model.contains(null, SensitiveDataClassificationKosTerms.hasSensitiveDataClassification));
        }
    }
}
