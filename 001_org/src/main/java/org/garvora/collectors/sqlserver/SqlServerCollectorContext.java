/*
 * Supplies the SQL Server and Azure Synapse pieces used by the shared JDBC collector code: SQL
 * cleanup before parsing, identifier normalisation, column lookup through INFORMATION_SCHEMA, host
 * and database extraction from JDBC URLs, and lookup of the exact database name. Most methods
 * return fixed defaults or stateless lambdas. Only the column finder and the database-name lookup
 * open connections, and each borrows one from the given ConnectionProvider and closes it with
 * try-with-resources.
 */
package org.garvora.collectors.sqlserver;

import com.google.common.annotations.VisibleForTesting;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.AbstractCachingColumnFinder;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;
import org.garvora.events.EventReporter;

@Slf4j
public final class SqlServerCollectorContext extends AbstractJdbcCollectorContext {

    private static final Pattern SINGLE_QUOTE_PATTERN = Pattern.compile("^'(.*)'$");
    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("jdbc:sqlserver://(?<host>[^:/;]+)(?::\\d+)?(?:;databaseName=(?<database>[^;?]*))?(?:;.*)?");

    @VisibleForTesting
    public static final Function<String, String> SQL_PREPROCESSOR = (sql) -> {
        String ret = JSqlParser.PRE_PROCESSOR.preProcessSql(sql);
        if (ret != null) {
            ret = PreProcessor.removeSquareBracketsFromTableAndColumnNames(ret);
            ret = PreProcessor.removeSqlServerTopClauses(ret);
        }
        return ret;
    };

    public SqlServerCollectorContext() {
        // One context serves both database types listed here.
        super(List.of(KosTerms.DB_TYPE_SQLSERVER, KosTerms.DB_TYPE_AZURESYNAPSE));
    }

    @Override
    public AccessResolver getAccessResolver() {
        return AccessResolver.DEFAULT;
    }

    @Override
    public Function<String, String> getColumnExpressionNameConverter() {
        return DEFAULT_COLUMN_EXPRESSION_NAME_CONVERTER;
    }

    @Override
    public ColumnFinder getColumnFinder() {
        // Each call builds a new finder object, so nothing it holds is shared between calls.
        return new AbstractCachingColumnFinder() {
            @Override
            protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema) throws SQLException {
                // the database is a bracketed identifier, so a closing bracket has to be doubled
                String sql = "select TABLE_CATALOG as TABLE_CAT, TABLE_SCHEMA as TABLE_SCHEM, " +
                        "TABLE_NAME as TABLE_NAME, COLUMN_NAME as COLUMN_NAME " +
                        "from [" + String.valueOf(database).replace("]", "]]") + "]" + ".INFORMATION_SCHEMA.COLUMNS " +
                        "where TABLE_CATALOG=? and TABLE_SCHEMA=? " +
                        "order by TABLE_CAT, TABLE_SCHEM, TABLE_NAME, ORDINAL_POSITION";
                try(final ResilientConnection conn = connectionProvider.getResilientConnection();
                        final PreparedStatement statement = conn.getConnection().prepareStatement(sql)) {
                    statement.setString(1, database);
                    statement.setString(2, schema);
                    try (final ResultSet rs = statement.executeQuery()) {
                        return ColumnInfo.fromResultSet(rs,null,null,null);
                    }
                }
            }

            @Override
            protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table, Function<String,String> databaseLinkHostResolver) throws SQLException {
                // the database is a bracketed identifier, so a closing bracket has to be doubled
                String sql = "select TABLE_CATALOG as TABLE_CAT, TABLE_SCHEMA as TABLE_SCHEM, " +
                            "TABLE_NAME as TABLE_NAME, COLUMN_NAME as COLUMN_NAME " +
                            "from [" + String.valueOf(database).replace("]", "]]") + "]" + ".INFORMATION_SCHEMA.COLUMNS " +
                            "where TABLE_CATALOG=? and TABLE_SCHEMA=? and TABLE_NAME=? " +
                            "order by ORDINAL_POSITION";
                try(final ResilientConnection conn = connectionProvider.getResilientConnection();
                        final PreparedStatement statement = conn.getConnection().prepareStatement(sql)) {
                    statement.setString(1, database);
                    statement.setString(2, schema);
                    statement.setString(3, table);
                    try (final ResultSet rs = statement.executeQuery()) {
                        return ColumnInfo.fromResultSet(rs,null,null,null);
                    }
                }
            }
        };
    }

    @Override
    public LiteralIdentifierConverter getLiteralIdentifierConverter() {
        // Strips every double quote, then one pair of enclosing single quotes: "dbo" becomes dbo,
        // 'Sales' becomes Sales, and 'a'b' becomes a'b because the greedy group keeps inner
        // quotes. Null passes through.
        return (identifier) -> {
            String ret = identifier;
            if (identifier != null) {
                ret = identifier.replaceAll("\"", "");
                Matcher matcher = SINGLE_QUOTE_PATTERN.matcher(ret);
                if (matcher.matches()) {
                    ret = matcher.group(1);
                }
            }
            return ret;
        };
    }

    @Override
    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return DEFAULT_QUASI_RESERVED_NAME_DETECTOR;
    }

    @Override
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        // Every unaliased expression gets an empty name, whatever its text or position.
        return (s,i) -> "";
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        return true;
    }

    @Override
    public Function<String, String> getSqlPreprocessor() {
        return SQL_PREPROCESSOR;
    }

    @Override
    protected Pattern getJdbcUrlStringPattern() {
        return JDBC_URL_PATTERN;
    }

    @Override
    public String convertDatabaseNameIdentifier(ConnectionProvider connectionProvider, String databaseName) {
        // Asks the server for DB_NAME(), the database the borrowed connection is using, so the
        // result carries the server's own spelling. The given name is kept when no connection is
        // returned, when the query yields no row, or when any SQLException occurs, which is only
        // logged at debug level.
        String ret = databaseName;

        try (final ResilientConnection resilientConnection = connectionProvider.getResilientConnection()) {
            if (resilientConnection != null) {
                try (final Statement statement = resilientConnection.getConnection().createStatement()) {

                    String sql = "SELECT DB_NAME() as DB_NAME";
                    try (final ResultSet rs = statement.executeQuery(sql)) {
                        ret = rs.next() ? rs.getString("DB_NAME") : databaseName;
                    }
                }
            }
        } catch (SQLException e) {
            log.debug("Failed to look up the exact database name for " + databaseName + ", " +
                    "using the case as defined in Power BI, message: " + e.getMessage());
        }

        return ret;
    }
}
