/*
 * Supplies the Denodo-specific behaviour that the shared JDBC collector machinery asks for: URL
 * parsing, SQL cleanup, identifier normalisation, column lookup and how source-column assets are
 * built. Denodo has no outer database level, so the column finder passes the caller's schema
 * argument as the JDBC catalog and stores each row's TABLE_CAT back in the schema slot of
 * ColumnInfo. buildSourceColumnDatabaseAsset compares that schema value against the target
 * database name. Unquoted identifiers are lowercased and quoted ones lose their quotes, and SQL
 * case is ignored throughout.
 */
package org.garvora.collectors.denodo;

import com.google.common.annotations.VisibleForTesting;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.AbstractCachingColumnFinder;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.SourceColumn;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;
import org.garvora.events.EventReporter;

@Slf4j
public class DenodoCollectorContext extends AbstractJdbcCollectorContext {

    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("jdbc:denodo://(?<host>[^:/]+)(?::\\d+)?/(?<database>[^?]*)");

    @VisibleForTesting
    public static final Function<String, String> SQL_PREPROCESSOR = (String sql) -> {
        String ret = PreProcessor.cleanDenodoViewDefinitionSql(sql);
        return JSqlParser.PRE_PROCESSOR.preProcessSql(ret);
    };

    public DenodoCollectorContext() {
        super(KosTerms.DB_TYPE_DENODO);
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
        // Each call returns a new anonymous finder; only the uncached lookups are defined here,
        // and the caching comes from the inherited base class.
        return new AbstractCachingColumnFinder() {
            @Override
            protected List<ColumnInfo> findUncachedColumns(
                    ConnectionProvider connectionProvider,
                    EventReporter eventReporter,
                    String database,
                    String schema,
                    String table,
                    Function<String, String> databaseLinkHostResolver) throws SQLException {

                // for Denodo, 'schema' is the actual Database, while 'database' is supposed to be an outer one - but
                // that does not exist in Denodo - so we are translating it accordingly.

                log.debug("Denodo column finder, findColumns(), base database=" + database +
                        ", outside database=" + schema + ", table=" + table);

                // The table name goes in as a JDBC tableNamePattern, so '_' and '%' in it act as
                // wildcards; the database argument is only logged.
                try (ResilientConnection conn = connectionProvider.getResilientConnection();
                     ResultSet rs = conn.getConnection().getMetaData().
                             getColumns(schema /* catalog */, null /* schemaPattern */, table /* tableNamePattern */, null /* columnNamePattern */)) {

                    return fromResultSet(rs);
                }
            }

            @Override
            protected List<ColumnInfo> findUncachedColumns(
                    ConnectionProvider connectionProvider,
                    EventReporter eventReporter,
                    String database,
                    String schema) throws SQLException {

                log.debug("Denodo column finder, findColumns(), base database=" + database + ", outside database=" + schema);

                // With only the catalog given, this returns every column of every table in that
                // catalog.
                try (ResilientConnection conn = connectionProvider.getResilientConnection();
                     ResultSet rs = conn.getConnection().getMetaData().
                             getColumns(schema /* catalog */, null /* schemaPattern */, null /* tableNamePattern */, null /* columnNamePattern */)) {

                    return fromResultSet(rs);
                }
            }
            // Maps each metadata row to a ColumnInfo that has only schema (taken from TABLE_CAT),
            // table and column set, with all other fields null; an empty result set gives an empty
            // list.
            public static List<ColumnInfo> fromResultSet(ResultSet rs) throws SQLException {
                List<ColumnInfo> ret = new ArrayList<>();
                while (rs.next()) {
                    String columnName = rs.getString("COLUMN_NAME");
                    String tableName = rs.getString("TABLE_NAME");
                    String schemaName = rs.getString("TABLE_CAT");

                    // NB we are putting the DB column value into the OtherDatabase spot to match the initial query usage above
                    ret.add(new ColumnFinder.ColumnInfo(null, schemaName, tableName, columnName, null, null, null));
                }
                return ret;
            }
        };
    }

    @Override
    public LiteralIdentifierConverter getLiteralIdentifierConverter() {
        // Examples: "\"MyView\"" becomes MyView, MyView becomes myview, and null stays null.
        // replaceAll removes every double quote, including inner ones, so "\"a\"\"b\"" becomes ab.
        return identifier -> {
            // check whether it's a quoted literal
            String ret = identifier;
            if (identifier != null && !(identifier.startsWith("\"") && identifier.endsWith("\""))) {
                // TODO - there are precisely three valid quoting/escaping scenarios
                // 1) input '"ABC"' and the actual name is 'ABC' => we are fine
                // 2) input 'abc' and the actual name is 'abc' => we are fine
                // 3) input 'abc' and the actual name is 'ABC' => we FAIL here, lowercase expected but uppercase realized
                // (the case of user input '"abc"' and actual name 'ABC' - previous quote - is a User Error)
                // so -- need either
                // a) warning and then always lowercase, or
                // b) separate convert method that tries both cases quietly against a list of known DB object names.
                ret = identifier.toLowerCase();
            } else if (identifier != null) {
                // TODO For Denodo, we're assuming there's only ever a simple use case here (e.g table/view references
                // in SQL).  For more complex cases like join conditions, which could match columns with the same
                // name but from different tables, we will likely need to convert the quoted identifiers to a compound
                // name - i.e. Table.Column - as a way to differentiate.  But for our simple case here, we can just
                // strip out quoting in order to match DB object names exactly.
                ret = identifier.replaceAll("\"","");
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
        // Ignores both arguments and always gives an empty name to unaliased expressions.
        return (s, i) -> "";
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        // Tells the shared parsing code to match names in SQL without regard to case.
        return true;
    }

    @Override
    public DatabaseAsset buildSourceColumnDatabaseAsset(DatabaseAsset targetDatabaseAsset, SourceColumn sourceColumn) {
        // Denodo always uses the same database for both target and source, but for other-schema items we must assign a different
        // database for the source (i.e. table ref is 'Database.Table') for resolving the asset.
        DatabaseAsset sourceColumnDatabase = targetDatabaseAsset;
        // The comparison ignores case. With a target database named sales, a source schema of
        // SALES or null reuses the target asset, while hr builds a new asset with id and name hr
        // and copies context, subContext and location from the target.
        if (sourceColumn.getSchemaName() != null && !sourceColumn.getSchemaName().equalsIgnoreCase(targetDatabaseAsset.getName())) {
            sourceColumnDatabase = DatabaseAsset.builder()
                    .context(targetDatabaseAsset.getContext())
                    .subContext(targetDatabaseAsset.getSubContext())
                    .id(sourceColumn.getSchemaName())
                    .name(sourceColumn.getSchemaName())
                    .location(targetDatabaseAsset.getLocation())
                    .build();
        }
        return sourceColumnDatabase;
    }

    @Override
    public Function<String, String> getSqlPreprocessor() {
        return SQL_PREPROCESSOR;
    }

    @Override
    protected Pattern getJdbcUrlStringPattern() {
        // The base class reads the host and database named groups from this pattern.
        return JDBC_URL_PATTERN;
    }
}
