/*
 * Builds PostgreSQL JDBC URLs. Without a database name the URL names the postgres maintenance
 * database, through which the server's databases are listed.
 */
package org.garvora.collectors.postgres;

import com.google.common.net.HostAndPort;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PostgresUtil {

    public static String makeJdbcUrl(String host, Integer port, String databaseName) {
        HostAndPort server = port != null ? HostAndPort.fromParts(host, port) : HostAndPort.fromHost(host);
        return "jdbc:postgresql://%s/%s".formatted(server, URLEncoder.encode(databaseName == null ? "postgres" : databaseName, StandardCharsets.UTF_8));
    }
}
