/*
 * catalog-postgres run through the program's main command against the test PostgreSQL: the RDF it
 * writes, and how it ends when the password is wrong.
 */
package org.garvora.collectors.postgres;

import static org.garvora.collectors.postgres.PostgresTestDatabase.column;
import static org.garvora.collectors.postgres.PostgresTestDatabase.keyColumns;
import static org.garvora.collectors.postgres.PostgresTestDatabase.titled;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.CollectorException;
import org.garvora.KosTerms;
import org.garvora.command.KosCollectorsCommand;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs catalog-postgres end to end through KosCollectorsCommand and checks the Turtle file it
 * writes, then checks what happens on a wrong login. The first test builds a small shop schema
 * with a table comment, a foreign key and an aggregate view. It then walks the model from database
 * to schema, tables, columns and keys. The second test uses an empty database. It compares the
 * command's exit code and missing output file with the exception the collector throws when run
 * directly.
 */
class PostgresqlCommandTest {

    @Test
    void catalogPostgresWritesTheDatabaseSchemaTablesViewsColumnsAndKeys(@TempDir Path dir) throws Exception {
        // The keys are unnamed, so they get PostgreSQL's default names: customers_pkey and
        // orders_customer_id_fkey.
        try (var db = new PostgresTestDatabase("kos_command_test",
                "create schema shop",
                "create table shop.customers (id integer primary key, name varchar(40) not null)",
                "comment on table shop.customers is 'People who buy'",
                "create table shop.orders (id bigint primary key, customer_id integer references shop.customers (id), total numeric(10, 2))",
                "create view shop.order_totals as select customer_id, sum(total) as total from shop.orders group by customer_id")) {
            Path out = dir.resolve("out.ttl");
            String[] args = Stream.concat(Stream.of("catalog-postgres"), Stream.of(db.args(db.password, "--schema", "shop", "-o", out.toString()))).toArray(String[]::new);

            assertEquals(0, KosCollectorsCommand.commandLine().execute(args));

            Model model = RDFDataMgr.loadModel(out.toString());
            Resource database = titled(model, KosTerms.Database, "kos_command_test");
            // The database type is a fixed resource, so it is compared as a resource and not as a
            // string.
            assertTrue(database.hasProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_POSTGRESQL));
            Resource schema = titled(model, KosTerms.DatabaseSchema, "shop");
            assertTrue(database.hasProperty(KosTerms.hasSchema, schema));
            Resource customers = titled(model, KosTerms.DatabaseTable, "customers");
            Resource orders = titled(model, KosTerms.DatabaseTable, "orders");
            Resource view = titled(model, KosTerms.DatabaseView, "order_totals");
            // The view is linked from the schema through hasTable, like the two tables.
            assertTrue(schema.hasProperty(KosTerms.hasTable, customers) && schema.hasProperty(KosTerms.hasTable, orders) && schema.hasProperty(KosTerms.hasTable, view));
            assertTrue(customers.hasProperty(KosTerms.description, "People who buy"));
            assertTrue(view.getProperty(KosTerms.definitionSql).getString().contains("sum("));

            Resource name = column(customers, "name");
            // The column is declared varchar(40), but the expected type name is plain varchar, so
            // the length is not part of columnTypeName.
            assertTrue(name.hasProperty(KosTerms.columnTypeName, "varchar"));
            assertTrue(name.hasProperty(KosTerms.hasJdbcType, model.createResource(KosTerms.NS + "JDBC_TYPE_VARCHAR")));
            // column asserts exactly one match, so this alone checks that the view's aggregate
            // column total was harvested.
            column(view, "total");

            Resource primaryKey = model.listSubjectsWithProperty(KosTerms.primaryKeyName, "customers_pkey").next();
            // keyColumns returns the column resources themselves, so the list must equal the
            // resources linked from customers by hasColumn.
            assertEquals(List.of(column(customers, "id")), keyColumns(primaryKey, KosTerms.hasKeyColumns));
            Resource foreignKey = model.listSubjectsWithProperty(KosTerms.foreignKeyName, "orders_customer_id_fkey").next();
            assertEquals(List.of(column(orders, "customer_id")), keyColumns(foreignKey, KosTerms.hasSourceColumns));
            // The target list points at the referenced table's own column resource.
            assertEquals(List.of(column(customers, "id")), keyColumns(foreignKey, KosTerms.hasTargetColumns));
        }
    }

    @Test
    void aWrongPasswordEndsWithTheServersReasonAndExitCodeOne(@TempDir Path dir) throws Exception {
        // No statements are run: the empty database only has to exist, so that the failure comes
        // from the password and not from a missing database.
        try (var db = new PostgresTestDatabase("kos_login_test")) {
            Path out = dir.resolve("out.ttl");
            // Only the password is wrong; host, port, user and database are all correct.
            String[] args = Stream.concat(Stream.of("catalog-postgres"), Stream.of(db.args("wrong", "-o", out.toString()))).toArray(String[]::new);

            // Besides exit code 1, no output file may be left behind.
            assertEquals(1, KosCollectorsCommand.commandLine().execute(args));
            assertFalse(Files.exists(out));

            // Run directly, the same failure surfaces as a CollectorException whose message names
            // host:port and includes the server's reason.
            CollectorException e = assertThrows(CollectorException.class, () -> db.collect(PostgresTestDatabase::collector, "wrong"));
            assertTrue(e.getMessage().contains(db.host + ":" + db.port) && e.getMessage().contains("password authentication failed"), e.getMessage());
        }
    }
}
