/*
 * Builds Denodo JDBC URLs from a host, an optional port and an optional database name; a null host
 * yields null rather than a URL.
 */
package org.garvora.collectors.denodo;

import com.google.common.net.HostAndPort;

public class DenodoUtil {

    public static String getJdbcAdminUrl(String host) {
        return getJdbcUrl(host, null, null);
    }

    public static String getJdbcUrl(String host, String databaseName) {
        return getJdbcUrl(host, null, databaseName);
    }
    public static String getJdbcUrl(String host, Integer port, String databaseName) {
        HostAndPort server = null;
        if (host != null) {
            server = (port != null) ? HostAndPort.fromParts(host, port) : HostAndPort.fromHost(host);
        }
        return server == null
                ? null
                : "jdbc:denodo://%s/%s".formatted(
                        server.toString(),
                        databaseName == null ? "" : databaseName);
    }

}
