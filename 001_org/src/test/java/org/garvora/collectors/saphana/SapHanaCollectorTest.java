/*
 * The SAP HANA collector's system-function filter: with system functions excluded, SYS, SYSTEM,
 * SYS_DATABASES and _SYS_* schemas lose their functions, other schemas keep theirs.
 */
package org.garvora.collectors.saphana;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.codahale.metrics.MetricRegistry;

import org.apache.jena.rdf.model.ModelFactory;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Checks the function filter the SAP HANA collector builds for six schema names, with and without
 * excludeSystemFunctions. SYS_X is kept although it starts with SYS_, because it is neither a
 * listed name nor prefixed with _SYS_.
 */
class SapHanaCollectorTest {

    @ParameterizedTest
    @CsvSource({"SYS, false", "SYSTEM, false", "SYS_DATABASES, false", "_SYS_BI, false", "SYS_X, true", "SHOP, true"})
    void systemSchemasLoseTheirFunctionsWhenSystemFunctionsAreExcluded(String schema, boolean kept) {
        SapHanaCollector collector = new SapHanaCollector(ConnectionFactory.DEFAULT, new MetricRegistry(), ModelFactory.createDefaultModel());
        JdbcConfig excluding = JdbcConfig.builder().excludeSystemFunctions(true).build();
        // The filter is built without a connection, which is null here, and is asked about a
        // function F in the same schema.
        assertTrue(kept == collector.getFunctionFilter(null, "DB", schema, excluding, null).accept(schema, "F"));
        // Without the option, every schema keeps its functions, system ones included.
        assertTrue(collector.getFunctionFilter(null, "DB", schema, JdbcConfig.builder().build(), null).accept(schema, "F"));
    }
}
