/*
 * A table found in the database: its stored name, schema, database, the location of its server
 * when it is another, and its columns in catalog order.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ResolvedTable {
    String name;
    String schemaName;
    String databaseName;
    String databaseLocation;
    List<String> columns;
}
