/*
 * Stand-in JDBC driver for DB2 (jdbc:db2://host:port/database): each URL is served from an
 * embedded HSQLDB in its DB2 syntax mode, seeded from the script named in kos.stub.jdbc.script.
 * The script makes SYSCAT.ROUTINES (ROUTINENAME, SPECIFICNAME, ROUTINESCHEMA, ROUTINETYPE,
 * FUNCTIONTYPE, REMARKS), which the collector queries for procedures and functions, and the
 * user's tables. Registered in META-INF/services/java.sql.Driver.
 */
package org.garvora.stubs.jdbc.db2;

import org.garvora.stubs.jdbc.HsqldbStandInDriver;

public class DB2StandInDriver extends HsqldbStandInDriver {

    static {
        register(new DB2StandInDriver());
    }

    public DB2StandInDriver() {
        super("jdbc:db2:", ";sql.syntax_db2=true");
    }
}
