/*
 * A JDBC connection that opens itself again when it has been closed or has gone bad, so a long
 * harvest survives a dropped connection and code that closes the connection it borrowed does not
 * break the steps after it. Closing it closes the current connection only.
 */
package org.garvora.collectors.jdbc;

import com.google.common.annotations.VisibleForTesting;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public class ResilientConnection implements AutoCloseable {

    private static final int VALIDATION_TIMEOUT_SECONDS = 10;

    private final ConnectionFactory connectionFactory;
    private final String url;
    private final Properties properties;
    private Connection connection;

    public ResilientConnection(ConnectionFactory connectionFactory, String url, Properties properties) {
        this.connectionFactory = connectionFactory;
        this.url = url;
        this.properties = properties;
    }

    @VisibleForTesting
    public static ResilientConnection forTests(String url, String user, String password) {
        Properties properties = new Properties();
        if (user != null) {
            properties.setProperty("user", user);
        }
        if (password != null) {
            properties.setProperty("password", password);
        }
        return new ResilientConnection(ConnectionFactory.DEFAULT, url, properties);
    }

    public synchronized Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed() || !connection.isValid(VALIDATION_TIMEOUT_SECONDS)) {
            close();
            connection = connectionFactory.getConnection(url, properties);
        }
        return connection;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public synchronized void close() throws SQLException {
        if (connection != null) {
            try {
                connection.close();
            } finally {
                connection = null;
            }
        }
    }
}
