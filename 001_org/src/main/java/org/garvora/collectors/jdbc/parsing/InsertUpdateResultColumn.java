/*
 * A column an INSERT or UPDATE writes, with the database columns its new value comes from and the
 * SQL of that value.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InsertUpdateResultColumn {
    private String name;
    private String tableName;
    private String schemaName;
    private String databaseName;
    private String databaseLocation;
    @Builder.Default
    private Set<SourceColumn> sourceColumns = new LinkedHashSet<>();
    private String sql;
}
