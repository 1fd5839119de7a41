/*
 * Builds SQL Server JDBC URLs and sets the driver's encryption properties.
 */
package org.garvora.collectors.sqlserver;

import java.util.Properties;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.events.EventReporter;

public class SqlServerUtil {

    /**
     * jdbc:sqlserver://host[:port][;databaseName=db]; without a database the login's default
     * database is used.
     */
    public static String makeJdbcUrl(String host, Integer port, String databaseName) {
        return "jdbc:sqlserver://" + host + (port != null ? ":" + port : "")
                + (databaseName != null ? ";databaseName=" + databaseName : "");
    }

    /**
     * The driver encrypts by default and then checks the server's certificate, which most
     * servers' self-signed certificates fail. Unless encrypt is given, the connection is
     * encrypted and the certificate trusted as it is, and the reporter, when given, is told so.
     */
    public static Properties addEncryptionProperty(Properties properties, EventReporter eventReporter) {
        if (!properties.containsKey("encrypt")) {
            properties.setProperty("encrypt", "true");
            properties.putIfAbsent("trustServerCertificate", "true");
            if (eventReporter != null) {
                eventReporter.reportInfo(CollectorExecutionMessageTypeEnum.Connection, "The connection to SQL Server is encrypted without checking the server's certificate;"
                        + " --jdbc-property trustServerCertificate=false checks it, --jdbc-property encrypt=false turns encryption off.");
            }
        }
        return properties;
    }
}
