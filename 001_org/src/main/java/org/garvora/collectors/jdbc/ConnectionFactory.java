/*
 * Opens the JDBC connections of a collector; the default asks the DriverManager. It is the one
 * place where every connection of a run is made.
 */
package org.garvora.collectors.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

@FunctionalInterface
public interface ConnectionFactory {

    ConnectionFactory DEFAULT = DriverManager::getConnection;

    Connection getConnection(String url, Properties properties) throws SQLException;
}
