/*
 * Tells whether the harvesting user may read a table, so a table whose columns cannot be found is
 * reported as out of reach rather than as missing. DEFAULT knows nothing and says yes.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;

public interface AccessResolver {

    AccessResolver DEFAULT = new AccessResolver() {
        @Override
        public void init(ConnectionProvider connectionProvider, String databaseName) {
        }

        @Override
        public boolean canAccess(String schema, String table) {
            return true;
        }
    };

    /**
     * Points the resolver at a database before it is asked.
     */
    void init(ConnectionProvider connectionProvider, String databaseName);

    boolean canAccess(String schema, String table) throws SQLException;
}
