/*
 * Walks a JSqlParser expression with a visitor and collects every column reference plus the SQL
 * text of a subselect. Each call to extractFromExpression appends to the same sourceColumns list.
 * It also overwrites subSelectSql whenever a non-empty subselect body is met, so state builds up
 * across calls on one instance.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.SubSelect;

/**
 * Class to extract columns and optional subselect SQL from UPDATE expressions.
 */
public class UpdateExpressionColumnExtractor {
    /**
     * The getter hands out the field itself, and the list only ever grows; extracting twice on one
     * instance keeps the columns from both expressions.
     */
    @Getter
    private final List<SourceColumn> sourceColumns = new ArrayList<>();
    @Getter
    private String subSelectSql;

    public void extractFromExpression(Expression expression) {
        expression.accept(new ExpressionVisitorAdapter() {
            // For an unqualified column the table and schema arguments are null; the last two
            // SourceColumn arguments are always null here.
            @Override
            public void visit(Column column) {
                // Add column to source columns
                sourceColumns.add(new SourceColumn(column.getColumnName(),
                        column.getTable() != null ? column.getTable().getName() : null,
                        column.getTable() != null ? column.getTable().getSchemaName() : null,
                        null, null));
            }

            @Override
            public void visit(SubSelect subSelect) {
                // Capture the subselect SQL as string
                if (subSelect.getSelectBody() != null && !subSelect.getSelectBody().toString().isEmpty()) {
                    // Only the last non-empty subselect seen is kept; an earlier one found in the
                    // same or a previous call is replaced.
                    subSelectSql = subSelect.getSelectBody().toString();
                }
            }
        });
    }
}
