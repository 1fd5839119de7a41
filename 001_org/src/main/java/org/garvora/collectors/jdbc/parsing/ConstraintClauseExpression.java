/*
 * A condition of a query (WHERE, JOIN ... ON, HAVING) and the database columns it reads; t.*
 * reads all of t's columns.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import org.garvora.events.EventReporter;

public class ConstraintClauseExpression extends AbstractExpression {

    private final List<ParsedColumn> columns;
    @Getter
    private final Set<SourceColumn> sourceColumns = new LinkedHashSet<>();

    /**
     * The single column, when the condition names one, is also the one entry of columns.
     */
    public ConstraintClauseExpression(ParsedSelect parentParsedSelect, String expressionString, ParsedColumn singleColumn, List<ParsedColumn> columns, EventReporter eventReporter) {
        super(parentParsedSelect, expressionString, eventReporter);
        this.columns = columns != null ? columns : singleColumn != null ? List.of(singleColumn) : List.of();
    }

    @Override
    public void resolve(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects) throws SQLException {
        sourceColumns.clear();
        for (ParsedColumn column : columns) {
            if (column.isAllColumns()) {
                ParsedTable table = column.getTableName() == null ? null : parentParsedSelect.getFromTable(selectResolutionContext, column.getTableName());
                if (table != null) {
                    resolveAndAddAllColumnsFromTable(selectResolutionContext, namedSubSelects, sourceColumns, table);
                }
            } else {
                Set<SourceColumn> found = findSourceColumns(selectResolutionContext, namedSubSelects, column);
                if (found != null) {
                    sourceColumns.addAll(found);
                }
            }
        }
    }
}
