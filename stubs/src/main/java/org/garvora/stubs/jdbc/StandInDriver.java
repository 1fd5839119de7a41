/*
 * The base of the stand-in JDBC drivers, for runs and tests of the JDBC collectors whose database
 * server and driver can't be had here. While a seed script is named (system property
 * kos.stub.jdbc.script, else environment variable KOS_STUB_JDBC_SCRIPT), each stand-in accepts its
 * vendor's URLs and opens them from an in-memory database seeded from the script. Without the
 * setting the stand-ins accept no URL, so a real vendor driver on the classpath is left alone.
 * seededH2 serves a stand-in from an H2 database in the settings its vendor needs, created and
 * seeded from the script (H2 SQL) on first use: one database per stand-in and script, kept for the
 * life of the process; the user and password are not checked. Such a stand-in reshapes the H2
 * connection into what its vendor's driver shows (its statements, its metadata) with intercept
 * and withQuery; the collectors' own code and SQL run unchanged.
 * Start by hand (see the README): StandInDriver <script.sql> <kos-collectors arguments...> runs
 * the program with the script named; the program's classes must be on the classpath.
 */
package org.garvora.stubs.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public abstract class StandInDriver implements Driver {

    public static final String SCRIPT_PROPERTY = "kos.stub.jdbc.script";

    private static final Set<String> SEEDED = ConcurrentHashMap.newKeySet();

    private final String urlPrefix;

    /**
     * @param urlPrefix the URL prefix this stand-in accepts, e.g. "jdbc:denodo:"
     */
    protected StandInDriver(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    /**
     * The connection for an accepted URL, as the vendor's driver would give it.
     */
    protected abstract Connection open(String url, Properties info) throws SQLException;

    /**
     * Registers a stand-in with the DriverManager; each stand-in does so when its class loads.
     */
    protected static void register(Driver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The named seed script, or null.
     */
    public static String getScript() {
        String script = System.getProperty(SCRIPT_PROPERTY, System.getenv("KOS_STUB_JDBC_SCRIPT"));
        return script == null || script.isBlank() ? null : script;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(urlPrefix) && getScript() != null;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        return acceptsURL(url) ? open(url, info) : null;
    }

    /**
     * A connection to this stand-in's H2 database of the named script, seeded at the first one.
     *
     * @param settings the H2 settings appended to the in-memory URL, e.g. ";DATABASE_TO_LOWER=TRUE"
     */
    protected Connection seededH2(String settings) throws SQLException {
        Path script = Path.of(getScript()).toAbsolutePath();
        String name = getClass().getSimpleName() + "_" + Integer.toHexString(script.toString().hashCode());
        Connection connection = new org.h2.Driver().connect("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1" + settings, new Properties());
        synchronized (SEEDED) {
            if (!SEEDED.contains(name)) {
                try (Statement s = connection.createStatement()) {
                    s.execute("RUNSCRIPT FROM '" + script.toString().replace("'", "''") + "'");
                }
                SEEDED.add(name);
            }
        }
        return connection;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * What a reshaped object does with a call: answer it itself or hand it on with invoke.
     */
    @FunctionalInterface
    protected interface Interceptor<T> {
        Object call(T target, Method method, Object[] args) throws Throwable;
    }

    /**
     * The target behind an interface whose calls go through the interceptor.
     */
    protected static <T> T intercept(Class<T> type, T target, Interceptor<T> interceptor) {
        return type.cast(Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> interceptor.call(target, method, args == null ? new Object[0] : args)));
    }

    /**
     * The call as the target answers it, its own exception rethrown as is.
     */
    protected static Object invoke(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * A statement the stand-in answers itself: its result set, or null to run it as it is.
     */
    @FunctionalInterface
    protected interface Query {
        ResultSet answer(Connection connection, String sql) throws SQLException;
    }

    /**
     * The connection whose statements answer executeQuery through the query first.
     */
    protected static Connection withQuery(Connection connection, Query query) {
        return intercept(Connection.class, connection, (target, method, args) -> {
            Object ret = invoke(target, method, args);
            if (!method.getName().equals("createStatement")) {
                return ret;
            }
            return intercept(Statement.class, (Statement) ret, (statement, m, a) -> {
                ResultSet answer = m.getName().equals("executeQuery") ? query.answer(target, (String) a[0]) : null;
                return answer != null ? answer : invoke(statement, m, a);
            });
        });
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Usage: StandInDriver <script.sql> <kos-collectors arguments...>");
            System.exit(2);
        }
        System.setProperty(SCRIPT_PROPERTY, args[0]);
        String[] rest = Arrays.copyOfRange(args, 1, args.length);
        Class.forName("org.garvora.command.KosCollectorsCommand").getMethod("main", String[].class).invoke(null, (Object) rest);
    }
}
