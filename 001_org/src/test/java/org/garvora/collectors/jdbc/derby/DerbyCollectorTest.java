/*
 * The Derby collector on an in-memory Derby database: the view SQL it reads from Derby's catalog
 * becomes the lineage of the view's columns.
 */
package org.garvora.collectors.jdbc.derby;

import static org.garvora.collectors.jdbc.LineageInModel.column;
import static org.garvora.collectors.jdbc.LineageInModel.sources;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;

import java.sql.Statement;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.junit.jupiter.api.Test;

/**
 * Builds a schema SHOP with two tables and a view that joins them, then runs DerbyCollector
 * against the database kos_derby_view, limited to schema SHOP. It checks the resulting model in
 * two ways. The view's stored SQL must come out as definitionSql. The view's columns must carry
 * lineage back to the table columns: plain columns through selectsDataFrom, and the calculated
 * column through calculatesValueFrom plus its formula. Names are asserted in upper case because
 * Derby folds unquoted identifiers to upper case.
 */
class DerbyCollectorTest {

    @Test
    void theViewSqlInDerbysCatalogGivesTheViewColumnsLineage() throws Exception {
        // This setup connection and statement are closed before collecting. The test relies on
        // kos_derby_view still holding these objects when the collector opens its own connection
        // by that name.
        try (ResilientConnection connection = DerbyUtil.getResilientConnection("kos_derby_view");
             Statement statement = connection.getConnection().createStatement()) {
            statement.execute("create schema shop");
            statement.execute("create table shop.customers (id int primary key, name varchar(40))");
            statement.execute("create table shop.orders (id int primary key, customer_id int, total decimal(10, 2))");
            // The collector reads the SQL of views compiled in their own schema.
            statement.execute("set schema shop");
            // The view's column list renames each selected item by position. customer takes
            // c.name, so the expected source is CUSTOMERS.NAME. doubled takes o.total * 2, which
            // is calculated from ORDERS.TOTAL. id takes o.id, so the source is ORDERS.ID.
            statement.execute("create view shop.big_orders (customer, doubled, id) as select c.name, o.total * 2, o.id"
                    + " from shop.customers c join shop.orders o on o.customer_id = c.id where o.total > 100");
        }
        Model model = ModelFactory.createDefaultModel();
        // The schema is given as "SHOP" to match Derby's upper-cased catalog name.
        // lineageSqlParsingTimeout bounds how long the view SQL may take to parse.
        new DerbyCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), model).collect(JdbcConfig.builder()
                .iriBase("https://open-kos.org/data/").database(List.of("kos_derby_view")).schema(List.of("SHOP")).lineageSqlParsingTimeout(30).build());

        // This takes the first subject carrying definitionSql and expects the view text in it,
        // with the expression kept as written in lower case.
        assertTrue(model.listSubjectsWithProperty(KosTerms.definitionSql).next().getProperty(KosTerms.definitionSql).getString().contains("o.total * 2"));
        // column() fails unless exactly one BIG_ORDERS.CUSTOMER exists. The alias c must resolve
        // to the CUSTOMERS table.
        assertEquals(Set.of("CUSTOMERS.NAME"), sources(column(model, "BIG_ORDERS", "CUSTOMER"), KosTerms.selectsDataFrom));
        assertEquals(Set.of("ORDERS.ID"), sources(column(model, "BIG_ORDERS", "ID"), KosTerms.selectsDataFrom));
        Resource doubled = column(model, "BIG_ORDERS", "DOUBLED");
        // A calculated column links to its inputs through calculatesValueFrom, not
        // selectsDataFrom. Its formula is the source text "o.total * 2", not an upper-cased form.
        assertEquals(Set.of("ORDERS.TOTAL"), sources(doubled, KosTerms.calculatesValueFrom));
        assertTrue(doubled.hasProperty(KosTerms.expressionFormula, "o.total * 2"));
    }
}
