/*
 * What resolving parsed SQL against one database needs: the collector's naming rules, the default
 * database and schema for unqualified names, and the tables' columns, found through the
 * collector's column finder and kept for the context's life. The Factory makes contexts; with
 * cacheContexts it hands out the same context for the same database, location and schema, so
 * their tables are looked up once.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.jdbc.JdbcCollectorContext;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.events.EventReporter;

public class SelectResolutionContext {

    @Getter
    private final EventReporter eventReporter;
    @Getter
    private final String databaseName;
    @Getter
    private final String schemaName;
    private final ConnectionProvider connectionProvider;
    private final JdbcCollectorContext collectorContext;
    private final Function<String, String> databaseLinkHostResolver;
    /**
     * Cache of lookups keyed by [database, schema, converted table name]. An empty Optional
     * records a lookup that found nothing, so the miss is not repeated and its warning is given
     * once. A null from get means the key was never looked up.
     */
    private final Map<List<String>, Optional<ResolvedTable>> resolvedTables = new HashMap<>();
    /**
     * Null means the connection was not yet asked. An empty Optional means it was asked and
     * reported no schema. Only getConnectionSchema fills it.
     */
    private Optional<String> connectionSchema;
    /**
     * Taken from the collector context once, so a context that makes a new finder per call still
     * keeps what it found.
     */
    private ColumnFinder columnFinder;

    /**
     * Copies what the context needs from the builder. The builder's databaseLocation and
     * cacheContexts serve only as the Factory's cache key and choice, so they are not kept here.
     */
    private SelectResolutionContext(Factory.Builder builder, Function<String, String> databaseLinkHostResolver) {
        this.eventReporter = builder.eventReporter;
        this.databaseName = builder.databaseName;
        this.schemaName = builder.schemaName;
        this.connectionProvider = builder.connectionProvider;
        this.collectorContext = builder.collectorContext;
        this.databaseLinkHostResolver = databaseLinkHostResolver;
    }

    public Function<String, String> getColumnExpressionNameConverter() {
        return collectorContext.getColumnExpressionNameConverter();
    }

    public LiteralIdentifierConverter getLiteralIdentifierConverter() {
        return collectorContext.getLiteralIdentifierConverter();
    }

    public LiteralIdentifierConverter getColumnLiteralIdentifierConverter() {
        return collectorContext.getColumnLiteralIdentifierConverter();
    }

    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return collectorContext.getQuasiReservedNameDetector();
    }

    /**
     * Null when the database does not say.
     */
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        return collectorContext.getUnaliasedExpressionNameConverter();
    }

    /**
     * True when a name may match a stored name of another case.
     */
    public boolean supportsCaseMisMatch() {
        // Example: with ignoreCaseInSql false and case-sensitive quoted identifiers supported,
        // this is false, and findTable then tries only the converted name, with no upper- or
        // lower-case retries.
        return collectorContext.isIgnoreCaseInSql() || !collectorContext.supportsCaseSensitiveQuotedIdentifiers();
    }

    /**
     * The table's columns as the database stores them, or null when the table is a sub-select or
     * is not found. Unqualified parts are this context's database and schema; an unqualified
     * table not in the schema is looked for in the connection's own schema (where a database
     * writes view SQL without the schema of tables on its search path).
     */
    public ResolvedTable getResolvedTableColumns(ParsedTable table) throws SQLException {
        // A sub-select or a nameless table has no stored columns to look up, so it is never cached
        // or warned about.
        if (table == null || table.isSubSelect() || table.getName() == null) {
            return null;
        }
        LiteralIdentifierConverter converter = getLiteralIdentifierConverter();
        // Unqualified parts take this context's database and schema as they are. Qualified parts
        // go through the converters first, so both forms end up in the same key format for the
        // cache.
        String database = table.getDatabaseName() == null ? databaseName : collectorContext.convertDatabaseNameIdentifier(connectionProvider, table.getDatabaseName());
        String schema = table.getSchemaName() == null ? schemaName : converter.convertLiteralIdentifier(table.getSchemaName());
        String name = converter.convertLiteralIdentifier(table.getName());
        List<String> key = new ArrayList<>();
        key.add(database);
        key.add(schema);
        key.add(name);
        // Null here means a first lookup. A present but empty Optional is a cached miss and skips
        // straight to the return.
        Optional<ResolvedTable> ret = resolvedTables.get(key);
        if (ret == null) {
            ret = Optional.ofNullable(findTable(database, schema, name));
            // The connection-schema fallback applies only when the SQL left the schema out. A
            // schema-qualified table that is not found is not searched for anywhere else.
            if (ret.isEmpty() && table.getSchemaName() == null) {
                String connectionSchema = getConnectionSchema();
                // Skipped when the connection schema equals the one already tried, so the same
                // lookup is not run twice.
                if (connectionSchema != null && !connectionSchema.equals(schema)) {
                    ret = Optional.ofNullable(findTable(database, connectionSchema, name));
                }
            }
            // The result is stored under the original key, with the context's schema, even when it
            // was found in the connection schema. Later calls for that unqualified table therefore
            // hit the cache directly.
            resolvedTables.put(key, ret);
            // Runs only on a fresh miss, so one warning at most per key. A missing table that the
            // access resolver says can be accessed gives no warning, and the schema checked is the
            // context's one, not the connection schema.
            if (ret.isEmpty() && !collectorContext.getAccessResolver().canAccess(schema, name)) {
                eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Permissions,
                        "Table %s.%s was not found or cannot be read by the harvesting user; lineage through it is missing".formatted(schema, name),
                        "Check the name and grant the user read access to the table.", getClass());
            }
        }
        // A cached or fresh miss becomes null for the caller.
        return ret.orElse(null);
    }

    /**
     * Opens a connection only on the first call, and try-with-resources closes it. If getSchema
     * throws, the field stays null and the next call asks again.
     */
    private String getConnectionSchema() throws SQLException {
        if (connectionSchema == null) {
            try (ResilientConnection connection = connectionProvider.getResilientConnection()) {
                connectionSchema = Optional.ofNullable(connection.getConnection().getSchema());
            }
        }
        return connectionSchema.orElse(null);
    }

    private ResolvedTable findTable(String database, String schema, String name) throws SQLException {
        // The finder is fetched lazily on the first lookup and then reused for every later table
        // of this context.
        if (columnFinder == null) {
            columnFinder = collectorContext.getColumnFinder();
        }
        ColumnFinder finder = columnFinder;
        List<ColumnFinder.ColumnInfo> columns = finder.findColumns(connectionProvider, eventReporter, database, schema, name, databaseLinkHostResolver);
        // Example: for name "Orders" with no columns found, "ORDERS" is tried, then "orders" if
        // still empty. For name "orders", only "ORDERS" is tried, because the lower-case form
        // equals the name.
        if (columns.isEmpty() && supportsCaseMisMatch()) {
            for (String other : List.of(name.toUpperCase(), name.toLowerCase())) {
                if (columns.isEmpty() && !other.equals(name)) {
                    columns = finder.findColumns(connectionProvider, eventReporter, database, schema, other, databaseLinkHostResolver);
                }
            }
        }
        if (columns.isEmpty()) {
            return null;
        }
        // The table's identity comes from the first column row. Its original table name wins over
        // its synonym name, which wins over the table name. A blank schema or catalog falls back
        // to the schema and database that were asked for.
        ColumnFinder.ColumnInfo first = columns.getFirst();
        return ResolvedTable.builder()
                .name(first.getOriginalTableName() != null ? first.getOriginalTableName() : first.getSynonymName() != null ? first.getSynonymName() : first.getTable())
                .schemaName(StringUtils.defaultIfBlank(first.getSchema(), schema))
                .databaseName(StringUtils.defaultIfBlank(first.getCatalog(), database))
                .databaseLocation(first.getDatabaseLocation())
                .columns(columns.stream().map(ColumnFinder.ColumnInfo::getColumn).toList())
                .build();
    }

    /**
     * Makes resolution contexts; keeps them when asked to.
     */
    public static class Factory {

        private final JdbcConfig config;
        /**
         * Contexts kept when cacheContexts is set, keyed by collector context, location, database
         * and schema. Access goes through build, which synchronizes on this map.
         */
        private final Map<List<Object>, SelectResolutionContext> contexts = new HashMap<>();

        /**
         * Database link hosts come from the config's --linked-host mapping, when one is given.
         */
        public Factory(JdbcConfig config) {
            this.config = config;
        }

        public Builder builder() {
            return new Builder();
        }

        public class Builder {
            private String databaseLocation;
            private ConnectionProvider connectionProvider;
            private String databaseName;
            private JdbcCollectorContext collectorContext;
            private String schemaName;
            private boolean cacheContexts;
            private EventReporter eventReporter;

            public Builder databaseLocation(String databaseLocation) {
                this.databaseLocation = databaseLocation;
                return this;
            }

            public Builder connectionProvider(ConnectionProvider connectionProvider) {
                this.connectionProvider = connectionProvider;
                return this;
            }

            public Builder databaseName(String databaseName) {
                this.databaseName = databaseName;
                return this;
            }

            public Builder collectorContext(JdbcCollectorContext collectorContext) {
                this.collectorContext = collectorContext;
                return this;
            }

            public Builder schemaName(String schemaName) {
                this.schemaName = schemaName;
                return this;
            }

            public Builder cacheContexts(boolean cacheContexts) {
                this.cacheContexts = cacheContexts;
                return this;
            }

            public Builder eventReporter(EventReporter eventReporter) {
                this.eventReporter = eventReporter;
                return this;
            }

            public SelectResolutionContext build() {
                // Without a config, every database link resolves to null. The resolver is made on
                // each build, even when a cached context is returned and it goes unused.
                Function<String, String> linkHostResolver = config == null ? link -> null : collectorContext.getDatabaseLinkHostResolver(config);
                if (!cacheContexts) {
                    return new SelectResolutionContext(this, linkHostResolver);
                }
                // The key leaves out the event reporter and connection provider. A cached context
                // keeps the ones from the build that first made it.
                List<Object> key = new ArrayList<>();
                key.add(collectorContext);
                key.add(databaseLocation);
                key.add(databaseName);
                key.add(schemaName);
                // Synchronizing on the map means concurrent builds for the same key share one
                // context, and its table lookups are made once.
                synchronized (contexts) {
                    return contexts.computeIfAbsent(key, k -> new SelectResolutionContext(this, linkHostResolver));
                }
            }
        }
    }
}
