/*
 * The default ports of the database types, keyed by the type's lower-case name (the part after
 * DB_TYPE_ in its kos individual, e.g. "postgresql", "sap_hana").
 */
package org.garvora.collectors.jdbc;

import java.util.Map;

public class DatabaseTypeUtil {

    private static final Map<String, Integer> DEFAULT_PORTS = Map.of(
            "postgresql", 5432,
            "oracle", 1521,
            "db2", 50000,
            "sqlserver", 1433,
            "sap_hana", 30015,
            "denodo", 9999,
            "dremio", 32010);

    /**
     * Null when the type has no known default port.
     */
    public static Integer getDatabaseTypeDefaultPort(String databaseTypeKey) {
        return databaseTypeKey == null ? null : DEFAULT_PORTS.get(databaseTypeKey.toLowerCase());
    }
}
