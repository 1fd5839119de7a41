/*
 * A table reference of a FROM list: the table's parts, its alias, and the name as written.
 */
package org.garvora.collectors.jdbc.parsing;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ParsedTableReference {
    String tableName;
    String schemaName;
    String databaseName;
    String alias;
    String fullyQualifiedName;
}
