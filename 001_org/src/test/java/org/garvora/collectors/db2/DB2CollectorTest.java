/*
 * The DB2 collector's own rules: procedures and functions read from SYSCAT.ROUTINES by routine
 * type (on the stand-in), the system-function filter, and the literal identifier converter.
 */
package org.garvora.collectors.db2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.collectors.jdbc.AbstractJdbcCollector.DatabaseProcedure;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.StandInRun;
import org.junit.jupiter.api.Test;

class DB2CollectorTest {

    private final DB2Collector collector = new DB2Collector(ConnectionFactory.DEFAULT, new MetricRegistry(), ModelFactory.createDefaultModel());

    private static Map<String, Short> types(List<DatabaseProcedure> routines) {
        return routines.stream().collect(Collectors.toMap(DatabaseProcedure::getName, DatabaseProcedure::getType));
    }

    @Test
    void routineTypePIsAProcedureFAndMAreFunctionsAndFunctionTypeTReturnsATable() throws Exception {
        try (Connection connection = StandInRun.connect("/db2/db2-stand-in.sql", DB2Util.makeJdbcUrl("db2.example", null, "SAMPLE"), "DB2INST1", "db2inst1-pw")) {
            DatabaseMetaData metaData = connection.getMetaData();
            JdbcConfig config = JdbcConfig.builder().build();
            assertEquals(Map.of("ADD_ORDER", (short) DatabaseMetaData.procedureResultUnknown), types(collector.fetchStoredProcedures(null, "SHOP", metaData)));
            assertEquals(Map.of("ORDER_TOTAL", (short) DatabaseMetaData.functionNoTable, "AREA", (short) DatabaseMetaData.functionNoTable,
                    "ORDERS_OF", (short) DatabaseMetaData.functionReturnsTable), types(collector.fetchFunctions("SAMPLE", "SHOP", metaData, config, null)));
            assertEquals(Map.of("QUOTED", (short) DatabaseMetaData.functionNoTable), types(collector.fetchFunctions("SAMPLE", "O'NEIL", metaData, config, null)));
        }
    }

    @Test
    void systemSchemasLoseTheirFunctionsOnlyWhenSystemFunctionsAreExcluded() {
        JdbcConfig excluding = JdbcConfig.builder().excludeSystemFunctions(true).build();
        assertFalse(collector.getFunctionFilter(null, "SAMPLE", "sysibm", excluding, null).accept("sysibm", "UPPER"));
        assertTrue(collector.getFunctionFilter(null, "SAMPLE", "SHOP", excluding, null).accept("SHOP", "ORDER_TOTAL"));
        assertTrue(collector.getFunctionFilter(null, "SAMPLE", "SYSIBM", JdbcConfig.builder().build(), null).accept("SYSIBM", "UPPER"));
    }

    @Test
    void literalIdentifiersAreUpperCasedUnlessQuoted() {
        LiteralIdentifierConverter converter = new DB2CollectorContext().getLiteralIdentifierConverter();
        assertEquals("ORDERS", converter.convertLiteralIdentifier("orders"));
        assertEquals("Orders", converter.convertLiteralIdentifier("\"Orders\""));
        assertNull(converter.convertLiteralIdentifier(null));
    }
}
