/*
 * A table as named in SQL (database and schema when qualified). A FROM sub-select appears as a
 * table named by its alias, marked subSelect, so it is never looked up in the database.
 */
package org.garvora.collectors.jdbc.parsing;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ParsedTable {
    String databaseName;
    String schemaName;
    String name;
    boolean subSelect;

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();
        if (databaseName != null) {
            ret.append(databaseName).append('.');
        }
        if (schemaName != null) {
            ret.append(schemaName).append('.');
        }
        return ret.append(name).toString();
    }
}
