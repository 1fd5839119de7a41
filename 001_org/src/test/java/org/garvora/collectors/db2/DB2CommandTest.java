/*
 * catalog-db2 run through the program's main command against the DB2 stand-in driver: the RDF of
 * the user's default schema, its tables, columns and keys, and the routines read from
 * SYSCAT.ROUTINES.
 */
package org.garvora.collectors.db2;

import static org.garvora.collectors.jdbc.LineageInModel.column;
import static org.garvora.collectors.jdbc.StandInRun.titled;
import static org.garvora.collectors.jdbc.StandInRun.titles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.StandInRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DB2CommandTest {

    @Test
    void catalogDb2WritesTheDefaultSchemaTablesColumnsKeysAndRoutines(@TempDir Path dir) throws Exception {
        // StandInRun.run takes the script that seeds the driver, the temporary directory and the
        // command's arguments, and returns the model that every assertion below reads.
        Model model = StandInRun.run("/db2/db2-stand-in.sql", dir,
                "catalog-db2", "--server", "db2.example", "--database", "SAMPLE", "--user", "DB2INST1", "--password", "db2inst1-pw");

        // titled finds the resource of the given class with that exact title, so the database is
        // named by the --database value rather than by the server.
        Resource database = titled(model, KosTerms.Database, "SAMPLE");
        assertTrue(database.hasProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_DB2));
        // No --schema option is passed, so finding SHOP here shows that the collector fell back to
        // the user's default schema by itself.
        assertTrue(database.hasProperty(KosTerms.hasSchema, titled(model, KosTerms.DatabaseSchema, "SHOP")));
        // Comparing against a whole list also checks that no other table was cataloged, and the
        // order in which titles returns them.
        assertEquals(List.of("CUSTOMERS", "ORDERS"), titles(model, KosTerms.DatabaseTable));
        assertTrue(titled(model, KosTerms.DatabaseTable, "CUSTOMERS").hasProperty(KosTerms.description, "People who buy"));
        Resource total = column(model, "ORDERS", "TOTAL");
        assertTrue(total.hasProperty(KosTerms.columnTypeName, "DECIMAL"));
        // The JDBC type is a resource whose IRI is KosTerms.NS followed by JDBC_TYPE_ and the type
        // name, so DECIMAL must map to exactly this IRI.
        assertTrue(total.hasProperty(KosTerms.hasJdbcType, model.createResource(KosTerms.NS + "JDBC_TYPE_DECIMAL")));

        // Keys are found by their name literal, not by IRI; next() throws if no subject has that
        // name, which fails the test.
        Resource primaryKey = model.listSubjectsWithProperty(KosTerms.primaryKeyName, "PK_ORDERS").next();
        // hasKeyColumns points to an RDF list, and asJavaList keeps its order, so this checks that
        // the key holds only ORDERS.ID.
        assertEquals(List.of(column(model, "ORDERS", "ID")), primaryKey.getPropertyResourceValue(KosTerms.hasKeyColumns).as(RDFList.class).asJavaList());
        Resource foreignKey = model.listSubjectsWithProperty(KosTerms.foreignKeyName, "FK_ORDERS_CUSTOMER").next();
        assertEquals(List.of(column(model, "CUSTOMERS", "ID")), foreignKey.getPropertyResourceValue(KosTerms.hasTargetColumns).as(RDFList.class).asJavaList());

        // Routines are split by kind: ADD_ORDER is the only procedure, and the other three
        // routines become functions.
        assertEquals(List.of("ADD_ORDER"), titles(model, KosTerms.DatabaseStoredProcedure));
        assertEquals(List.of("AREA", "ORDERS_OF", "ORDER_TOTAL"), titles(model, KosTerms.DatabaseFunction));
        Resource ordersOf = titled(model, KosTerms.DatabaseFunction, "ORDERS_OF");
        // The function's localId is its plain name, the same as its title.
        assertTrue(ordersOf.hasProperty(KosTerms.description, "The orders of a customer") && ordersOf.hasProperty(KosTerms.localId, "ORDERS_OF"));
    }
}
