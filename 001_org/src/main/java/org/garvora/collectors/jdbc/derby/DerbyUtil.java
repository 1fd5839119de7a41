/*
 * Test helper that opens a ResilientConnection to a named in-memory Derby database, creating it if
 * missing. It first sends Derby's error log to target/derby.log.
 */
package org.garvora.collectors.jdbc.derby;

import com.google.common.annotations.VisibleForTesting;

import org.garvora.collectors.jdbc.ResilientConnection;

public class DerbyUtil {
    @VisibleForTesting
    public static ResilientConnection getResilientConnection(String databaseName) {
        System.setProperty("derby.stream.error.file","target/derby.log");
        // User and password are both null.
        return ResilientConnection.forTests("jdbc:derby:memory:%s;create=true".formatted(databaseName), null, null);
    }
}
