/*
 * Stand-in for a SQL Server instance behind the JDBC URL jdbc:sqlserver://host[:port][;databaseName=db][;...],
 * for runs and tests of catalog-sqlserver where no SQL Server can be had. It serves each database
 * from an embedded H2 in MSSQLServer mode (not HSQLDB as HsqldbStandInDriver does: HSQLDB rejects
 * the [bracketed] names of SQL Server's SQL), seeded at first use from the T-SQL script named as
 * StandInDriver says.
 * The script's "USE db" lines pick the database the statements after them go to (master before
 * the first); GO lines are skipped. Every database gets the schema dbo as its default, and the
 * functions DB_NAME() and DB_ID() (the database_id of the current database in master's
 * sys.databases). A connection without databaseName opens master; a database the script does not
 * create is refused as SQL Server refuses it. While a script is named, the driver puts itself before
 * every other driver of the URL.
 * Start by hand: SqlServerStubDriver <script.sql> <jdbc-url> <query> prints the query's rows.
 */
package org.garvora.stubs.jdbc.sqlserver;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garvora.stubs.jdbc.StandInDriver;
import org.h2.tools.RunScript;

public class SqlServerStubDriver extends StandInDriver {

    private static final Pattern DATABASE_NAME = Pattern.compile(";\\s*(?:databaseName|database)\\s*=\\s*([^;]*)", Pattern.CASE_INSENSITIVE);
    private static final Pattern USE = Pattern.compile("^\\s*USE\\s+\\[?([^\\]\\s;]+)]?\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern GO = Pattern.compile("^\\s*GO\\s*$", Pattern.CASE_INSENSITIVE);
    private static final org.h2.Driver H2 = new org.h2.Driver();

    /**
     * The script the databases were seeded from, and the databases it made.
     */
    private static String seededScript;
    private static Map<String, String> databases = Map.of();

    static {
        try {
            SqlServerStubDriver driver = new SqlServerStubDriver();
            DriverManager.registerDriver(driver);
            // DriverManager tries the drivers in the order they were registered.
            for (Driver other : Collections.list(DriverManager.getDrivers())) {
                if (other != driver && other.acceptsURL("jdbc:sqlserver://localhost")) {
                    DriverManager.deregisterDriver(other);
                    DriverManager.registerDriver(other);
                }
            }
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public SqlServerStubDriver() {
        super("jdbc:sqlserver://");
    }

    @Override
    protected Connection open(String url, Properties info) throws SQLException {
        Matcher name = DATABASE_NAME.matcher(url);
        String database = name.find() ? name.group(1).trim() : "master";
        Map<String, String> seeded = seed(getScript());
        String h2Url = seeded.get(database.toLowerCase());
        if (h2Url == null) {
            throw new SQLException("Cannot open database \"" + database + "\" requested by the login. The login failed.", "S0001", 4060);
        }
        return H2.connect(h2Url, new Properties());
    }

    /**
     * Seeds the databases from the script unless they already hold it; a new script drops the
     * databases of the old one first.
     */
    private static synchronized Map<String, String> seed(String script) throws SQLException {
        if (script.equals(seededScript)) {
            return databases;
        }
        for (String h2Url : databases.values()) {
            try (Connection c = H2.connect(h2Url, new Properties())) {
                c.createStatement().execute("SHUTDOWN");
            }
        }
        Map<String, StringBuilder> parts = new LinkedHashMap<>();
        StringBuilder part = parts.computeIfAbsent("master", k -> new StringBuilder());
        try {
            for (String line : Files.readAllLines(Path.of(script))) {
                Matcher use = USE.matcher(line);
                if (use.matches()) {
                    part = parts.computeIfAbsent(use.group(1), k -> new StringBuilder());
                } else if (!GO.matcher(line).matches()) {
                    part.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            throw new SQLException("Cannot read the stand-in script " + script, e);
        }
        Map<String, String> made = new LinkedHashMap<>();
        for (Map.Entry<String, StringBuilder> entry : parts.entrySet()) {
            String h2Url = "jdbc:h2:mem:" + entry.getKey() + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=VALUE;DB_CLOSE_DELAY=-1";
            try (Connection c = H2.connect(h2Url, new Properties())) {
                c.createStatement().execute("CREATE SCHEMA IF NOT EXISTS dbo");
                c.createStatement().execute("CREATE ALIAS IF NOT EXISTS DB_NAME FOR '" + SqlServerStubDriver.class.getName() + ".dbName'");
                c.createStatement().execute("CREATE ALIAS IF NOT EXISTS DB_ID FOR '" + SqlServerStubDriver.class.getName() + ".dbId'");
                c.setSchema("dbo");
                RunScript.execute(c, new StringReader(entry.getValue().toString()));
            }
            made.put(entry.getKey().toLowerCase(), h2Url + ";SCHEMA=dbo;SCHEMA_SEARCH_PATH=dbo,PUBLIC");
        }
        databases = made;
        seededScript = script;
        return made;
    }

    public static String dbName(Connection connection) throws SQLException {
        return connection.getCatalog();
    }

    public static Integer dbId(Connection connection) throws SQLException {
        try (Connection master = H2.connect(databases.get("master"), new Properties());
             PreparedStatement s = master.prepareStatement("select database_id from sys.databases where name = ?")) {
            s.setString(1, connection.getCatalog());
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getInt(1) : null;
            }
        }
    }

    public static void main(String[] args) throws SQLException {
        System.setProperty(SCRIPT_PROPERTY, args[0]);
        try (Connection c = DriverManager.getConnection(args[1]); ResultSet rs = c.createStatement().executeQuery(args[2])) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    row.append(i > 1 ? "\t" : "").append(rs.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
