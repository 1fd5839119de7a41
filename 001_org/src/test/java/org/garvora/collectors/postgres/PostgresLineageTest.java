/*
 * SQL lineage of catalog-postgres against the test PostgreSQL: what the columns of views read, and
 * where the rows that functions and procedures insert and update come from; SQL the parser cannot
 * read gives a warning and the harvest goes on.
 */
package org.garvora.collectors.postgres;

import static org.garvora.collectors.jdbc.LineageInModel.column;
import static org.garvora.collectors.jdbc.LineageInModel.sources;
import static org.garvora.collectors.postgres.PostgresTestDatabase.titled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.garvora.events.KosCollectorEvent;
import org.garvora.external_ontologies.PROV;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a throwaway database with tables, views and plpgsql routines, harvests it, and checks
 * column-level lineage in the resulting RDF. The first test goes through the whole command line
 * and reloads the written Turtle file, so argument parsing and output are covered along with
 * lineage. The second runs the collector directly and keeps a handle on it, so it can inspect the
 * collector's events afterwards. Both tests rely on the database being dropped when the
 * try-with-resources block closes it. LineageInModel.column finds a column by table and column
 * title, and sources turns one of its lineage properties into a set of table.column strings.
 */
class PostgresLineageTest {

    @Test
    void catalogPostgresWritesTheLineageOfViewsAndFunctions(@TempDir Path dir) throws Exception {
        // customer_orders mixes a renamed plain column, an unrenamed one and an arithmetic
        // expression, and sampled is the view the parser fails on. The function's insert names
        // only order_id and amount, so order_archive.customer must end up with no lineage at all.
        try (var db = new PostgresTestDatabase("kos_lineage_test",
                "create schema shop",
                "create table shop.customers (id int primary key, name text, region text)",
                "create table shop.orders (id int primary key, customer_id int, total numeric(10, 2))",
                "create table shop.order_archive (order_id int, customer text, amount numeric(10, 2))",
                "create view shop.customer_orders as select c.name as customer, o.total, o.total * 2 as doubled from shop.customers c join shop.orders o on o.customer_id = c.id",
                "create view shop.sampled as select id from shop.orders tablesample system (10)",
                """
                create function shop.archive_orders() returns void language plpgsql as $$
                begin
                  insert into shop.order_archive (order_id, amount) select id, total from shop.orders where total > 0;
                end;
                $$""")) {
            Path out = dir.resolve("out.ttl");
            // Stream.concat puts the subcommand name first because db.args returns only options.
            // --schema shop limits the harvest to the schema holding every object under test.
            String[] args = Stream.concat(Stream.of("catalog-postgres"), Stream.of(db.args(db.password, "--schema", "shop", "-o", out.toString()))).toArray(String[]::new);

            // The run must still exit with 0 even though one view's SQL cannot be parsed.
            assertEquals(0, KosCollectorsCommand.commandLine().execute(args));

            Model model = RDFDataMgr.loadModel(out.toString());
            // customer is a renamed plain column, so its selectsDataFrom source is customers.name
            // and not anything titled customer.
            assertEquals(Set.of("customers.name"), sources(column(model, "customer_orders", "customer"), KosTerms.selectsDataFrom));
            assertEquals(Set.of("orders.total"), sources(column(model, "customer_orders", "total"), KosTerms.selectsDataFrom));
            Resource doubled = column(model, "customer_orders", "doubled");
            // doubled is o.total * 2, so its source is recorded under calculatesValueFrom rather
            // than selectsDataFrom, and the column is also typed ExpressionColumn with its formula
            // kept.
            assertEquals(Set.of("orders.total"), sources(doubled, KosTerms.calculatesValueFrom));
            assertTrue(doubled.hasProperty(KosTerms.expressionFormula) && model.contains(doubled, org.apache.jena.vocabulary.RDF.type, KosTerms.ExpressionColumn));
            // The view the parser cannot read keeps its definition and has no lineage.
            assertTrue(column(model, "sampled", "id").listProperties().filterKeep(s -> s.getPredicate().equals(KosTerms.selectsDataFrom)).toList().isEmpty());
            // titled asserts that exactly one such view exists, so this also proves the view was
            // harvested even though no lineage was written for it.
            assertTrue(titled(model, KosTerms.DatabaseView, "sampled").hasProperty(KosTerms.definitionSql));

            Resource function = titled(model, KosTerms.DatabaseFunction, "archive_orders");
            // contains is case-sensitive, so the stored definition must keep the body's lower-case
            // text as written in the create statement.
            assertTrue(function.getProperty(KosTerms.functionDefinition).getString().contains("insert into shop.order_archive"));
            // A routine that writes into a table is linked from that table through
            // PROV.wasGeneratedBy.
            assertTrue(titled(model, KosTerms.DatabaseTable, "order_archive").hasProperty(PROV.wasGeneratedBy, function));
            // Insert lineage is positional: select id, total feeds the column list (order_id,
            // amount), so order_id comes from orders.id and amount comes from orders.total.
            assertEquals(Set.of("orders.id"), sources(column(model, "order_archive", "order_id"), KosTerms.rowsInsertedFrom));
            assertEquals(Set.of("orders.total"), sources(column(model, "order_archive", "amount"), KosTerms.rowsInsertedFrom));
            // customer is missing from the insert's column list, so its source set is empty rather
            // than guessed.
            assertEquals(Set.of(), sources(column(model, "order_archive", "customer"), KosTerms.rowsInsertedFrom));
        }
    }

    @Test
    void routineStatementsTheParserCannotReadAreWarnedAndTheOthersWritten() throws Exception {
        // The identity column is generated always, which forces the insert to use OVERRIDING
        // SYSTEM VALUE. The parser cannot read that clause, while the update in the same procedure
        // still parses.
        try (var db = new PostgresTestDatabase("kos_routine_test",
                "create table orders (id int generated always as identity, customer_id int, note text)",
                "create table customers (id int, name text)",
                """
                create procedure mark_orders() language plpgsql as $$
                begin
                  insert into orders overriding system value select id, id, name from customers;
                  update orders o set note = c.name || '!' from customers c where c.id = o.customer_id;
                end;
                $$""")) {
            // A one-element array lets the lambda store the collector it builds, because a lambda
            // can only capture effectively final locals. The test needs that instance afterwards
            // to read its events.
            PostgresqlCollector[] collector = new PostgresqlCollector[1];
            // No schema option is given, so only public is harvested, which is where these objects
            // live.
            Model model = db.collect(m -> collector[0] = PostgresTestDatabase.collector(m), db.password);

            Resource procedure = titled(model, KosTerms.DatabaseStoredProcedure, "mark_orders");
            assertTrue(titled(model, KosTerms.DatabaseTable, "orders").hasProperty(PROV.wasGeneratedBy, procedure));
            // The update sets note from c.name || '!', so the only rowsUpdatedFrom source is
            // customers.name. The join columns in the WHERE clause are not counted as sources.
            assertEquals(Set.of("customers.name"), sources(column(model, "orders", "note"), KosTerms.rowsUpdatedFrom));
            // The check needs both the statement-kind prefix and the quoted clause in the message.
            assertTrue(collector[0].getEventReporter().getEvents().stream().map(KosCollectorEvent::getMessage)
                    .anyMatch(m -> m.startsWith("Unable to parse INSERT statement") && m.contains("overriding system value")));
            // Exactly one Lineage-type event may be reported for this run, with one unreadable
            // statement among the two.
            assertTrue(collector[0].getEventReporter().getEvents().stream().filter(e -> e.getType() == CollectorExecutionMessageTypeEnum.Lineage).count() == 1);
        }
    }
}
