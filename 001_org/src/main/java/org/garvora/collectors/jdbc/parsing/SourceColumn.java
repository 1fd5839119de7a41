/*
 * A database column that a result column reads: its name, table, schema, database and, for
 * another server, that server's location.
 */
package org.garvora.collectors.jdbc.parsing;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
@AllArgsConstructor
public class SourceColumn {
    String name;
    String tableName;
    String schemaName;
    String databaseName;
    String databaseLocation;
}
