/*
 * A column finder that reads a whole schema's columns once and answers its tables from them. A
 * table the schema read does not hold (a synonym, a table through a database link) is asked for on
 * its own, and that answer is kept too.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.garvora.events.EventReporter;

public abstract class AbstractCachingColumnFinder implements ColumnFinder {

    private final Map<List<String>, Map<String, List<ColumnInfo>>> schemaColumns = new HashMap<>();
    private final Map<List<String>, List<ColumnInfo>> tableColumns = new HashMap<>();

    /**
     * Every column of the schema.
     */
    protected abstract List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema) throws SQLException;

    /**
     * The columns of one table.
     */
    protected abstract List<ColumnInfo> findUncachedColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table,
                                                            Function<String, String> databaseLinkHostResolver) throws SQLException;

    /**
     * True for a table on another database reached through a link; those are never read with the
     * schema.
     */
    protected boolean isLinkedDatabaseTable(String tableName) {
        return false;
    }

    @Override
    public synchronized List<ColumnInfo> findColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table,
                                                     Function<String, String> databaseLinkHostResolver) throws SQLException {
        List<String> tableKey = new ArrayList<>();
        tableKey.add(database);
        tableKey.add(schema);
        tableKey.add(table);
        List<ColumnInfo> ret = tableColumns.get(tableKey);
        if (ret == null && schema != null && !isLinkedDatabaseTable(table)) {
            List<String> schemaKey = tableKey.subList(0, 2);
            Map<String, List<ColumnInfo>> tables = schemaColumns.get(schemaKey);
            if (tables == null) {
                tables = new LinkedHashMap<>();
                for (ColumnInfo column : findUncachedColumns(connectionProvider, eventReporter, database, schema)) {
                    tables.computeIfAbsent(column.getTable(), t -> new ArrayList<>()).add(column);
                }
                schemaColumns.put(new ArrayList<>(schemaKey), tables);
            }
            ret = tables.get(table);
        }
        if (ret == null) {
            ret = findUncachedColumns(connectionProvider, eventReporter, database, schema, table, databaseLinkHostResolver);
            tableColumns.put(tableKey, ret);
        }
        return ret;
    }
}
