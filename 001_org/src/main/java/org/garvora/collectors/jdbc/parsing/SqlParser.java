/*
 * Parses the SQL of views and routines into their parsed forms for lineage. SQL it cannot read
 * gives a warning and a null result.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

public interface SqlParser extends AutoCloseable {

    ParsedSelect parseSelectStatement(String sql);

    ParsedSelect parseCreateViewStatement(String sql);

    /**
     * The query of a CREATE TABLE ... AS SELECT.
     */
    ParsedSelect parseCreateTableStatement(String sql);

    ParsedInsertUpdate parseInsertStatements(String sql);

    ParsedInsertUpdate parseUpdateStatements(String sql);

    /**
     * The schema (or null) and table of a SELECT's first FROM table.
     */
    Pair<String, String> extractSchemaAndTableFromSelect(String sql);

    /**
     * The SELECT, INSERT and UPDATE statements of a function or procedure definition.
     */
    Map<SqlStatementType, List<String>> extractStatementsFromRoutineBody(String routineDefinition);

    @Override
    void close();
}
