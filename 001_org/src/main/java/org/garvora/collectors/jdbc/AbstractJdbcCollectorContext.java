/*
 * The shared defaults of a database's lineage rules: JSqlParser with the standard preprocessing,
 * column lookup through DatabaseMetaData.getColumns, source columns in the target database unless
 * they name another, and database names read from the JDBC URL with the subclass's pattern (named
 * groups host and database).
 */
package org.garvora.collectors.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.rdf.model.Resource;
import org.garvora.collectors.jdbc.parsing.AbstractCachingColumnFinder;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.SourceColumn;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.events.EventReporter;

public abstract class AbstractJdbcCollectorContext implements JdbcCollectorContext {

    /**
     * A column reference is looked for under its own name.
     */
    public static final Function<String, String> DEFAULT_COLUMN_EXPRESSION_NAME_CONVERTER = name -> name;

    private static final Set<String> QUASI_RESERVED_NAMES = Set.of("CURRENT_DATE", "CURRENT_TIME", "CURRENT_TIMESTAMP", "LOCALTIME", "LOCALTIMESTAMP",
            "CURRENT_USER", "SESSION_USER", "SYSTEM_USER", "USER", "CURRENT_ROLE", "CURRENT_SCHEMA", "CURRENT_CATALOG", "SYSDATE", "SYSTIMESTAMP",
            "ROWNUM", "ROWID", "LEVEL", "NULL", "TRUE", "FALSE", "DEFAULT");

    /**
     * The SQL standard's niladic functions and literals that parse as column names.
     */
    public static final Function<String, Boolean> DEFAULT_QUASI_RESERVED_NAME_DETECTOR =
            name -> name != null && QUASI_RESERVED_NAMES.contains(name.replace("\"", "").toUpperCase(Locale.ROOT));

    /**
     * Reads columns with DatabaseMetaData.getColumns, the database as catalog.
     */
    protected final ColumnFinder defaultColumnFinder = new AbstractCachingColumnFinder() {
        @Override
        protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema) throws SQLException {
            return findUncachedColumns(connectionProvider, eventReporter, database, schema, null, null);
        }

        @Override
        protected List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table,
                                                       Function<String, String> databaseLinkHostResolver) throws SQLException {
            try (ResilientConnection connection = connectionProvider.getResilientConnection()) {
                var metaData = connection.getConnection().getMetaData();
                try (ResultSet rs = metaData.getColumns(database, escape(schema, metaData.getSearchStringEscape()), escape(table, metaData.getSearchStringEscape()), null)) {
                    return ColumnInfo.fromResultSet(rs, null, null, null);
                }
            }
        }
    };

    private final List<Resource> databaseTypes;

    protected AbstractJdbcCollectorContext(Resource databaseType) {
        this(List.of(databaseType));
    }

    protected AbstractJdbcCollectorContext(List<Resource> databaseTypes) {
        this.databaseTypes = List.copyOf(databaseTypes);
    }

    private static String escape(String name, String escape) {
        return name == null || StringUtils.isEmpty(escape) ? name : name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    /**
     * A JDBC URL of this database with named groups host and database; null when not known.
     */
    protected Pattern getJdbcUrlStringPattern() {
        return null;
    }

    /**
     * The database a JDBC URL names, or null when the URL is not of this database.
     */
    public String getDatabaseFromJdbcUrl(String url) {
        Matcher matcher = url == null || getJdbcUrlStringPattern() == null ? null : getJdbcUrlStringPattern().matcher(url);
        return matcher != null && matcher.matches() ? StringUtils.trimToNull(matcher.group("database")) : null;
    }

    @Override
    public LiteralIdentifierConverter getColumnLiteralIdentifierConverter() {
        return getLiteralIdentifierConverter();
    }

    @Override
    public List<Resource> getDatabaseTypeResources() {
        return databaseTypes;
    }

    @Override
    public boolean supportsCaseSensitiveQuotedIdentifiers() {
        return true;
    }

    /**
     * The target database unless the column names another database or location; then that
     * database, with the target's location when it gives none.
     */
    @Override
    public DatabaseAsset buildSourceColumnDatabaseAsset(DatabaseAsset targetDatabaseAsset, SourceColumn sourceColumn) {
        boolean sameLocation = sourceColumn.getDatabaseLocation() == null || sourceColumn.getDatabaseLocation().equals(targetDatabaseAsset.getLocation());
        if ((sourceColumn.getDatabaseName() == null || sourceColumn.getDatabaseName().equalsIgnoreCase(targetDatabaseAsset.getName())) && sameLocation) {
            return targetDatabaseAsset;
        }
        String name = sourceColumn.getDatabaseName() != null ? sourceColumn.getDatabaseName() : targetDatabaseAsset.getName();
        return DatabaseAsset.builder()
                .context(targetDatabaseAsset.getContext())
                .subContext(targetDatabaseAsset.getSubContext())
                .location(sameLocation ? targetDatabaseAsset.getLocation() : sourceColumn.getDatabaseLocation())
                .id(name)
                .name(name)
                .build();
    }

    @Override
    public Function<String, String> getSqlPreprocessor() {
        return JSqlParser.PRE_PROCESSOR::preProcessSql;
    }

    /**
     * Comments out, whitespace collapsed.
     */
    @Override
    public Function<String, String> getRoutineSqlPreprocessor() {
        return sql -> sql == null ? null : StringUtils.normalizeSpace(PreProcessor.removeSqlComments(sql));
    }

    /**
     * The name as stored; without a name, the database of the connection's URL.
     */
    @Override
    public String convertDatabaseNameIdentifier(ConnectionProvider connectionProvider, String databaseName) {
        if (databaseName != null) {
            return getLiteralIdentifierConverter().convertLiteralIdentifier(databaseName);
        }
        try (ResilientConnection connection = connectionProvider.getResilientConnection()) {
            return connection == null ? null : getDatabaseFromJdbcUrl(connection.getUrl());
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * The configured --linked-host mapping.
     */
    @Override
    public Function<String, String> getDatabaseLinkHostResolver(JdbcConfig config) {
        return link -> config.getLinkedHostMapping() == null ? null : config.getLinkedHostMapping().get(link);
    }

    @Override
    public SqlParser getSqlParser(EventReporter eventReporter, int lineageSqlParsingTimeout) {
        return new JSqlParser(eventReporter, getSqlPreprocessor(), lineageSqlParsingTimeout);
    }
}
