/*
 * Hands out one ResilientConnection per URL and login, so the many lookups of a run share it. The
 * connection reopens itself after a caller closes it.
 */
package org.garvora.collectors.jdbc;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseConnectionCache {

    private final Map<String, ResilientConnection> connections = new ConcurrentHashMap<>();

    public ResilientConnection getConnection(ConnectionFactory connectionFactory, String url, String user, String password, Properties properties) {
        Properties withLogin = new Properties();
        if (properties != null) {
            withLogin.putAll(properties);
        }
        if (user != null) {
            withLogin.setProperty("user", user);
        }
        if (password != null) {
            withLogin.setProperty("password", password);
        }
        return getConnection(connectionFactory, url, withLogin);
    }

    public ResilientConnection getConnection(ConnectionFactory connectionFactory, String url, Properties properties) {
        String key = url + "\u0000" + (properties == null ? "" : properties.getProperty("user", ""));
        return connections.computeIfAbsent(key, k -> new ResilientConnection(connectionFactory, url, properties));
    }
}
