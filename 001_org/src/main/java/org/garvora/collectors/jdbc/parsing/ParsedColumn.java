/*
 * A column reference as written in SQL, with whatever qualifiers it has; the column name * (or
 * t.*) stands for all columns.
 */
package org.garvora.collectors.jdbc.parsing;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ParsedColumn {
    String databaseName;
    String schemaName;
    String tableName;
    String columnName;

    public boolean isAllColumns() {
        return "*".equals(columnName);
    }
}
