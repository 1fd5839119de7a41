/*
 * catalog-saphana run through the program's main command against the SAP HANA stand-in driver,
 * with no port given: the schemas left after the system ones are skipped, with owner and creation
 * time, the tables, columns and keys, the view with its SQL and lineage, and the procedures and
 * functions with the owner and definition read from SYS.PROCEDURES and SYS.FUNCTIONS, and their
 * lineage written once.
 */
package org.garvora.collectors.saphana;

import static org.garvora.collectors.jdbc.LineageInModel.column;
import static org.garvora.collectors.jdbc.LineageInModel.sources;
import static org.garvora.collectors.jdbc.StandInRun.titled;
import static org.garvora.collectors.jdbc.StandInRun.titles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.StandInRun;
import org.garvora.external_ontologies.PROV;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Passes a resource path, a temporary directory and the command line to StandInRun.run, then
 * checks the model it returns object by object. StandInRun.titles returns a list, so both which
 * objects were harvested and their order are fixed. Lineage is checked with the same
 * LineageInModel helpers as the PostgreSQL tests, covering a view, an inserting procedure and a
 * function.
 */
class SapHanaCommandTest {

    @Test
    void catalogSaphanaWritesSchemasTablesViewsColumnsKeysAndRoutines(@TempDir Path dir) throws Exception {
        // No --port is given, so the run also covers the collector's default port.
        Model model = StandInRun.run("/saphana/saphana-stand-in.sql", dir,
                "catalog-saphana", "--server", "hana.example", "--user", "HARVESTER", "--password", "harvester-pw");

        Resource database = titled(model, KosTerms.Database, "PUBLIC");
        assertTrue(database.hasProperty(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_SAP_HANA));
        // SYS_AUDIT is kept even though it starts with SYS_; only the system schemas are skipped.
        assertEquals(List.of("SHOP", "SYS_AUDIT"), titles(model, KosTerms.DatabaseSchema));
        Resource shop = titled(model, KosTerms.DatabaseSchema, "SHOP");
        // Only a prefix of the timestamp's lexical form is compared, so the fractional seconds and
        // zone suffix are not checked.
        assertTrue(shop.getProperty(KosTerms.created).getLiteral().getLexicalForm().startsWith("2025-01-01T12:00:00"));
        // Here the owner is a resource with a title, unlike the procedure's owner checked below.
        assertTrue(shop.getPropertyResourceValue(KosTerms.hasOwner).hasProperty(KosTerms.title, "HARVESTER"));

        assertEquals(List.of("CUSTOMERS", "ORDERS", "ORDERS_ARCHIVE"), titles(model, KosTerms.DatabaseTable));
        assertTrue(column(model, "ORDERS", "TOTAL").hasProperty(KosTerms.columnTypeName, "DECIMAL"));
        Resource foreignKey = model.listSubjectsWithProperty(KosTerms.foreignKeyName, "FK_ORDERS_CUSTOMER").next();
        assertEquals(List.of(column(model, "ORDERS", "CUSTOMER_ID")), foreignKey.getPropertyResourceValue(KosTerms.hasSourceColumns).as(RDFList.class).asJavaList());
        assertTrue(model.contains(null, KosTerms.primaryKeyName, "PK_ORDERS"));

        Resource view = titled(model, KosTerms.DatabaseView, "CUSTOMER_TOTALS");
        // The stored view SQL is upper-case with no space after the comma, so this prefix must
        // match exactly.
        assertTrue(view.getProperty(KosTerms.definitionSql).getString().startsWith("SELECT C.NAME,SUM(O.TOTAL)"));
        // TOTAL is SUM(O.TOTAL), so its source is recorded under calculatesValueFrom, not
        // selectsDataFrom.
        assertEquals(Set.of("ORDERS.TOTAL"), sources(column(model, "CUSTOMER_TOTALS", "TOTAL"), KosTerms.calculatesValueFrom));

        Resource procedure = titled(model, KosTerms.DatabaseStoredProcedure, "ARCHIVE_ORDERS");
        // On routines, the owner is a plain literal, so hasProperty with a string matches it.
        assertTrue(procedure.hasProperty(KosTerms.hasOwner, "HARVESTER"));
        assertTrue(procedure.getProperty(KosTerms.procedureDefinition).getString().contains("INSERT INTO SHOP.ORDERS_ARCHIVE"));
        assertEquals(Set.of("ORDERS.TOTAL"), sources(column(model, "ORDERS_ARCHIVE", "TOTAL"), KosTerms.rowsInsertedFrom));
        // Exactly one qualified derivation on ORDERS_ARCHIVE.TOTAL shows that the procedure's
        // insert lineage is not written twice.
        assertEquals(1, column(model, "ORDERS_ARCHIVE", "TOTAL").listProperties(PROV.qualifiedDerivation).toList().size());
        Resource function = titled(model, KosTerms.DatabaseFunction, "ORDER_COUNT");
        assertTrue(function.hasProperty(KosTerms.hasOwner, "HARVESTER") && function.hasProperty(KosTerms.functionDefinition));
        // A function's sources are recorded on the function itself through sourcedDataFrom, here
        // the ORDERS.ID column it reads.
        assertEquals(Set.of("ORDERS.ID"), sources(function, KosTerms.sourcedDataFrom));
    }
}
