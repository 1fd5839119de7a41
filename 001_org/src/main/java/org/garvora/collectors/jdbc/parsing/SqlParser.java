/*
 * Parses the SQL of views and routines into their parsed forms for lineage.
 */
package org.garvora.collectors.jdbc.parsing;

public interface SqlParser {

    ParsedSelect parseSelectStatement(String sql);

    ParsedSelect parseCreateViewStatement(String sql);
}
