/*
 * Stand-in for Dremio's Flight SQL JDBC connection (jdbc:arrow-flight-sql://host:port/?...); see
 * StandInDriver for how it is named and seeded. Dremio keeps the case of names and matches them in
 * any case, so H2 runs with DATABASE_TO_UPPER=FALSE and CASE_INSENSITIVE_IDENTIFIERS=TRUE; a dotted
 * Dremio schema (space.folder) is an H2 schema of that name. SHOW SCHEMAS and its synonym SHOW
 * DATABASES list the schemas by name (column SCHEMA_NAME); the metadata and all other SQL are H2's.
 */
package org.garvora.stubs.jdbc.dremio;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Pattern;

import org.garvora.stubs.jdbc.StandInDriver;

public class DremioStandInDriver extends StandInDriver {

    private static final Pattern SHOW_SCHEMAS = Pattern.compile("\\s*SHOW\\s+(SCHEMAS|DATABASES)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);

    static {
        register(new DremioStandInDriver());
    }

    public DremioStandInDriver() {
        super("jdbc:arrow-flight-sql:");
    }

    @Override
    protected Connection open(String url, Properties info) throws SQLException {
        return withQuery(seededH2(";DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"), (target, sql) -> {
            if (!SHOW_SCHEMAS.matcher(sql).matches()) {
                return null;
            }
            Statement s = target.createStatement();
            s.closeOnCompletion();
            return s.executeQuery("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA ORDER BY SCHEMA_NAME");
        });
    }
}
