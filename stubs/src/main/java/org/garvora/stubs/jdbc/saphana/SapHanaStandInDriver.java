/*
 * Stand-in JDBC driver for SAP HANA (jdbc:sap://host:port): each URL is served from an embedded
 * HSQLDB, seeded from the script named in kos.stub.jdbc.script. The script makes the system views
 * the collector queries as tables of schema SYS (VIEWS, PROCEDURES, FUNCTIONS, SCHEMAS), a
 * synonym PUBLIC.VIEWS for the unqualified view query, and the user's tables and views.
 * Registered in META-INF/services/java.sql.Driver.
 */
package org.garvora.stubs.jdbc.saphana;

import org.garvora.stubs.jdbc.HsqldbStandInDriver;

public class SapHanaStandInDriver extends HsqldbStandInDriver {

    static {
        register(new SapHanaStandInDriver());
    }

    public SapHanaStandInDriver() {
        super("jdbc:sap:", "");
    }
}
