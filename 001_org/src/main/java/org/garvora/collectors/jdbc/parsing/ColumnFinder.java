/*
 * Finds the columns of a table, in catalog order, for resolving SQL against the database.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Value;

import org.garvora.events.EventReporter;

public interface ColumnFinder {

    /**
     * The columns of the table, none when it is not found. The table may name a database link,
     * whose host the resolver gives.
     */
    List<ColumnInfo> findColumns(ConnectionProvider connectionProvider, EventReporter eventReporter, String database, String schema, String table,
                                 Function<String, String> databaseLinkHostResolver) throws SQLException;

    /**
     * One column as the catalog lists it. A column found through a synonym carries the synonym
     * name, one on another server its location, and one found through a database link the table
     * name as written.
     */
    @Value
    @AllArgsConstructor
    class ColumnInfo {
        String catalog;
        String schema;
        String table;
        String column;
        String synonymName;
        String databaseLocation;
        String originalTableName;

        /**
         * One column per row of TABLE_CAT, TABLE_SCHEM, TABLE_NAME and COLUMN_NAME.
         */
        public static List<ColumnInfo> fromResultSet(ResultSet resultSet, String synonymName, String databaseLocation, String originalTableName) throws SQLException {
            List<ColumnInfo> ret = new ArrayList<>();
            while (resultSet.next()) {
                ret.add(new ColumnInfo(resultSet.getString("TABLE_CAT"), resultSet.getString("TABLE_SCHEM"), resultSet.getString("TABLE_NAME"),
                        resultSet.getString("COLUMN_NAME"), synonymName, databaseLocation, originalTableName));
            }
            return ret;
        }
    }
}
