/*
 * Stand-in for the JDBC driver of Denodo Virtual DataPort (jdbc:denodo://host[:port]/[database]);
 * see StandInDriver for how it is named and seeded. Each Denodo database is an H2 schema, and names
 * are lower case unless quoted, as in Denodo (DATABASE_TO_LOWER). The driver shows the databases
 * as JDBC catalogs with no schema level: getCatalogs lists them, getSchemas lists nothing, and the
 * other metadata calls take their catalog argument as the database (their schema argument is
 * ignored) and answer with the database in the *_CAT columns and null in *_SCHEM. A URL's
 * database must exist; a URL without one connects to the server. DESC VQL VIEW name answers, in
 * column result, the VQL of a view of the connection's database, made from its H2 definition and
 * comment: CREATE OR REPLACE VIEW "name" FOLDER = '/' [DESCRIPTION = 'comment'] AS select;
 */
package org.garvora.stubs.jdbc.denodo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.jdbc.StandInDriver;

public class DenodoStandInDriver extends StandInDriver {

    private static final Pattern URL = Pattern.compile("jdbc:denodo://[^/?]+/?([^?]*).*");
    private static final Pattern DESC_VQL_VIEW = Pattern.compile("\\s*DESC\\s+VQL\\s+VIEW\\s+(\"(?:[^\"]|\"\")+\"|[\\w$]+)\\s*;?\\s*", Pattern.CASE_INSENSITIVE);
    /** The metadata calls whose schema argument is a search pattern. */
    private static final Set<String> PATTERN_METHODS = Set.of("getTables", "getColumns", "getProcedures", "getProcedureColumns", "getFunctions", "getFunctionColumns");

    static {
        register(new DenodoStandInDriver());
    }

    public DenodoStandInDriver() {
        super("jdbc:denodo:");
    }

    @Override
    protected Connection open(String url, Properties info) throws SQLException {
        Connection connection = seededH2(";DATABASE_TO_LOWER=TRUE");
        Matcher m = URL.matcher(url);
        String database = m.matches() ? m.group(1) : "";
        if (!database.isEmpty()) {
            try (Statement s = connection.createStatement()) {
                s.execute("SET SCHEMA " + quote(database));
            } catch (SQLException e) {
                connection.close();
                throw new SQLException("Database " + database + " not found", "3D000", e);
            }
        }
        Connection catalogs = intercept(Connection.class, connection, (target, method, args) -> method.getName().equals("getMetaData")
                ? catalogsAsDatabases((DatabaseMetaData) invoke(target, method, args))
                : invoke(target, method, args));
        return withQuery(catalogs, DenodoStandInDriver::describeView);
    }

    private static DatabaseMetaData catalogsAsDatabases(DatabaseMetaData metaData) {
        return intercept(DatabaseMetaData.class, metaData, (target, method, args) -> {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals("getCatalogs")) {
                // H2's own schemas are no Denodo databases.
                Statement s = target.getConnection().createStatement();
                s.closeOnCompletion();
                return s.executeQuery("SELECT SCHEMA_NAME AS \"TABLE_CAT\" FROM INFORMATION_SCHEMA.SCHEMATA"
                        + " WHERE SCHEMA_NAME NOT IN ('information_schema', 'public') ORDER BY 1");
            } else if (method.getName().equals("getSchemas")) {
                return target.getSchemas(null, "");
            } else if (method.getReturnType() == ResultSet.class && types.length >= 2 && types[0] == String.class && types[1] == String.class) {
                String catalog = (String) args[0];
                args[1] = catalog != null && PATTERN_METHODS.contains(method.getName()) ? escape(catalog, target.getSearchStringEscape()) : catalog;
                args[0] = null;
                return databasesInCatalogColumns((ResultSet) invoke(target, method, args));
            }
            return invoke(target, method, args);
        });
    }

    /**
     * The result set with each *_CAT column reading its *_SCHEM column, and *_SCHEM reading null.
     */
    private static ResultSet databasesInCatalogColumns(ResultSet resultSet) {
        return intercept(ResultSet.class, resultSet, (target, method, args) -> {
            if ((method.getName().equals("getString") || method.getName().equals("getObject")) && args.length > 0) {
                String label = (args[0] instanceof Integer i ? target.getMetaData().getColumnLabel(i) : (String) args[0]).toUpperCase(Locale.ROOT);
                if (label.endsWith("_SCHEM")) {
                    return null;
                }
                if (label.endsWith("_CAT")) {
                    Object[] schemaArgs = args.clone();
                    schemaArgs[0] = label.substring(0, label.length() - "_CAT".length()) + "_SCHEM";
                    return invoke(target, method, schemaArgs);
                }
            }
            return invoke(target, method, args);
        });
    }

    private static ResultSet describeView(Connection connection, String sql) throws SQLException {
        Matcher m = DESC_VQL_VIEW.matcher(sql);
        if (!m.matches()) {
            return null;
        }
        String name = m.group(1).startsWith("\"")
                ? m.group(1).substring(1, m.group(1).length() - 1).replace("\"\"", "\"")
                : m.group(1).toLowerCase(Locale.ROOT);
        String vql;
        try (PreparedStatement s = connection.prepareStatement(
                "SELECT VIEW_DEFINITION, REMARKS FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = CURRENT_SCHEMA AND TABLE_NAME = ?")) {
            s.setString(1, name);
            try (ResultSet rs = s.executeQuery()) {
                if (!rs.next()) {
                    throw new SQLException("View " + name + " not found", "42S02");
                }
                String remarks = rs.getString(2);
                vql = "CREATE OR REPLACE VIEW " + quote(name) + " FOLDER = '/'"
                        + (remarks == null ? "" : " DESCRIPTION = '" + remarks.replace("'", "''") + "'")
                        + " AS " + rs.getString(1) + ";";
            }
        }
        PreparedStatement answer = connection.prepareStatement("SELECT CAST(? AS VARCHAR) AS \"result\"");
        answer.setString(1, vql);
        answer.closeOnCompletion();
        return answer.executeQuery();
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String escape(String name, String escape) {
        return escape == null || escape.isEmpty() ? name
                : name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }
}
