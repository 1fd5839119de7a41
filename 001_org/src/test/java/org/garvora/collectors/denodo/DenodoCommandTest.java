/*
 * catalog-denodo run through the program's start against the Denodo stand-in driver (stubs),
 * seeded from src/test/resources/denodo/denodo-seed.sql: every database the server lists, each as
 * its own schema, with its base views and their keys, derived views (their VQL and column lineage, also from
 * another database) and columns; and the VQL losing only its header's options before its lineage is parsed.
 */
package org.garvora.collectors.denodo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.stubs.jdbc.StandInDriver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the whole command once and checks the RDF it writes, then checks the VQL preprocessor on
 * its own with a single string.
 */
class DenodoCommandTest {

    /**
     * The same base is passed to the command through --iri-base and to the generator below, so the
     * IRIs coined in the test match the collector's.
     */
    private static final String IRI_BASE = "https://example.org/kos/";

    @Test
    void catalogDenodoWritesEachDatabaseWithItsViewsAndColumns(@TempDir Path dir) throws Exception {
        Path out = dir.resolve("denodo.ttl");
        // The driver finds its seed script through this system property, so the property must be
        // set before execute reaches the driver.
        System.setProperty(StandInDriver.SCRIPT_PROPERTY, new File(getClass().getResource("/denodo/denodo-seed.sql").toURI()).getPath());
        try {
            // Exit code 0 means the command completed; -o makes it write the model to the Turtle
            // file that is read back below.
            assertEquals(0, KosCollectorsCommand.commandLine().execute("catalog-denodo", "--server", "localhost", "--user", "admin",
                    "--password", "admin", "--context", "test", "--iri-base", IRI_BASE, "-o", out.toString()));
        } finally {
            // Cleared in finally so that later tests in the same JVM never see the seed, even when
            // execute throws.
            System.clearProperty(StandInDriver.SCRIPT_PROPERTY);
        }

        // Reading the file back means the assertions check what was serialized, not an in-memory
        // model.
        Model model = RDFDataMgr.loadModel(out.toString());
        // A separate generator over an empty model recomputes the expected IRIs; createResource on
        // the loaded model only names an IRI, so hasProperty is false whenever the collector
        // coined a different one.
        KosTerms.StatefulGenerator iris = KosTerms.statefulGenerator(ModelFactory.createDefaultModel(), IRI_BASE);
        // Two databases come back from the server, and each one is typed with the Denodo database
        // type.
        assertEquals(2, model.listSubjectsWithProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_DENODO).toList().size());
        // The database name is passed twice, as database and as schema, because each database is
        // cataloged as its own schema.
        Resource sales = model.createResource(iris.coinDatabaseSchemaIri("test", null, "localhost:9999", "sales", "sales"));
        Resource customers = model.createResource(iris.coinDatabaseTableIri("test", null, "localhost:9999", "sales", "sales", "customers"));
        Resource orderTotals = model.createResource(iris.coinDatabaseTableIri("test", null, "localhost:9999", "sales", "sales", "order_totals"));
        assertTrue(sales.hasProperty(KosTerms.hasTable, customers) && customers.hasProperty(KosTerms.description, "People who buy"));
        // A derived view is typed DatabaseView, yet it hangs off its schema through hasTable just
        // as a base view does.
        assertTrue(orderTotals.hasProperty(RDF.type, KosTerms.DatabaseView) && sales.hasProperty(KosTerms.hasTable, orderTotals));
        String vql = orderTotals.getProperty(KosTerms.definitionSql).getString();
        // The stored definition still has its FOLDER and DESCRIPTION options, so the header
        // stripping checked below applies only to the text given to the lineage parser; the
        // message argument prints the VQL when the check fails.
        assertTrue(vql.startsWith("CREATE OR REPLACE VIEW \"order_totals\" FOLDER = '/' DESCRIPTION = 'Totals per customer' AS SELECT") && vql.contains("SUM(\"total\")"), vql);
        Resource customersId = model.createResource(iris.coinDatabaseColumnIri("test", null, "localhost:9999", "sales", "sales", "customers", "id"));
        // The seed is expected to hold a single foreign key; next() takes the first one.
        Resource foreignKey = model.listSubjectsWithProperty(RDF.type, KosTerms.ForeignKey).next();
        assertEquals(List.of(customersId), foreignKey.getPropertyResourceValue(KosTerms.hasTargetColumns).as(RDFList.class).asJavaList());
        Resource total = model.createResource(iris.coinDatabaseColumnIri("test", null, "localhost:9999", "sales", "sales", "order_totals", "total"));
        assertTrue(orderTotals.hasProperty(KosTerms.hasColumn, total) && total.hasProperty(KosTerms.hasJdbcType, model.createResource(KosTerms.NS + "JDBC_TYPE_NUMERIC")));
        Resource ordersTotal = model.createResource(iris.coinDatabaseColumnIri("test", null, "localhost:9999", "sales", "sales", "orders", "total"));
        // An aggregated column is linked through calculatesValueFrom and keeps its expression text
        // in expressionFormula.
        assertTrue(total.hasProperty(KosTerms.calculatesValueFrom, ordersTotal) && total.hasProperty(KosTerms.expressionFormula, "SUM(\"total\")"));
        Resource staffName = model.createResource(iris.coinDatabaseColumnIri("test", null, "localhost:9999", "hr", "hr", "staff", "name"));
        assertTrue(staffName.hasProperty(RDF.type, KosTerms.DatabaseColumn));
        Resource staffNames = model.createResource(iris.coinDatabaseColumnIri("test", null, "localhost:9999", "sales", "sales", "staff_names", "name"));
        // A column copied straight from another database (hr into sales) is linked through
        // selectsDataFrom, which shows that lineage crosses databases.
        assertTrue(staffNames.hasProperty(KosTerms.selectsDataFrom, staffName));
    }

    @Test
    void viewDefinitionLosesOnlyItsHeaderOptions() {
        // Tracing the input: the FOLDER, DESCRIPTION (with its doubled quote in 'it''s') and ID
        // options between the view name and AS are removed, as are the trailing CONTEXT clause and
        // the semicolon, while the quoted 'A1' and 'x' in the body stay untouched.
        assertEquals("CREATE OR REPLACE VIEW \"v\" AS SELECT id, description FROM t WHERE id = 'A1' AND description <> 'x'",
                DenodoCollectorContext.SQL_PREPROCESSOR.apply("CREATE OR REPLACE VIEW \"v\" FOLDER = '/sales' DESCRIPTION = 'it''s' ID = '7'"
                        + " AS SELECT id, description FROM t WHERE id = 'A1' AND description <> 'x' CONTEXT ('i18n' = 'us_pst');"));
    }
}
