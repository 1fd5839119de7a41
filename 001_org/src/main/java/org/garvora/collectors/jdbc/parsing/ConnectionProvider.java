/*
 * Hands out a connection to the database being resolved, opened when asked; the caller closes it.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;

import org.garvora.collectors.jdbc.ResilientConnection;

@FunctionalInterface
public interface ConnectionProvider {
    ResilientConnection getResilientConnection() throws SQLException;
}
