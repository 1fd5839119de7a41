/*
 * Builds DB2 JDBC URLs, jdbc:db2://host:port/database, with DB2's default port when none is
 * given. DB2 has no server-level connection, so a null database gives an empty database part.
 */
package org.garvora.collectors.db2;

import com.google.common.net.HostAndPort;

import org.apache.commons.lang3.StringUtils;
import org.garvora.collectors.jdbc.DatabaseTypeUtil;

public class DB2Util {

    public static String makeJdbcUrl(String host, Integer port, String database) {
        HostAndPort server = HostAndPort.fromParts(host, port != null ? port : DatabaseTypeUtil.getDatabaseTypeDefaultPort("db2"));
        return "jdbc:db2://%s/%s".formatted(server, StringUtils.defaultString(database));
    }
}
