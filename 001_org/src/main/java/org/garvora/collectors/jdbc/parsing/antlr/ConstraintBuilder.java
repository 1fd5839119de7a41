/*
 * Builds ConstraintClauseExpression values while keeping one rule across three entry points. When
 * the column list holds exactly one column, that column is also passed as the single column; when
 * a single column is given, the list holds just that column. The general form takes suppliers so
 * column extraction runs only when it is needed, while the other two take columns that have
 * already been extracted. Every path ends in the same five-argument constructor.
 */
package org.garvora.collectors.jdbc.parsing.antlr;

import java.util.List;
import java.util.function.Supplier;

import org.garvora.collectors.jdbc.parsing.ConstraintClauseExpression;
import org.garvora.collectors.jdbc.parsing.ParsedColumn;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.events.EventReporter;

/**
 * Utility class for building ConstraintClauseExpression objects from different types of input.
 */
public final class ConstraintBuilder {

    /**
     * Build a ConstraintClauseExpression from the provided parameters.
     * 
     * @param parsedSelect The parsed select statement
     * @param expressionText The expression text (original SQL text)
     * @param singleColumnExtractor A supplier that extracts a single column from the expression, or null
     * @param columnsExtractor A supplier that extracts multiple columns from the expression, or null
     * @param eventReporter The event reporter
     * @return ConstraintClauseExpression with the extracted column information
     */
    public static ConstraintClauseExpression buildConstraint(
            ParsedSelect parsedSelect, 
            String expressionText, 
            Supplier<ParsedColumn> singleColumnExtractor, 
            Supplier<List<ParsedColumn>> columnsExtractor,
            EventReporter eventReporter) {
        
        // The single-column supplier is always tried first, and a null supplier counts the same as
        // one that returns null.
        ParsedColumn singleColumn = singleColumnExtractor != null ? singleColumnExtractor.get() : null;
        List<ParsedColumn> columns = null;
        
        // The columns supplier is called only when no single column was found, so its work is
        // skipped otherwise. For example, a null single column with [c] from the columns supplier
        // gives single c and list [c]. Two columns give a null single and the list of both, and
        // two null suppliers leave both null.
        if (singleColumn != null) {
            // Single column case: constraint.column is set, constraint.columns holds just that column
            columns = List.of(singleColumn);
        } else if (columnsExtractor != null) {
            // Multiple columns case: constraint.columns contains the list
            columns = columnsExtractor.get();
            // If the list has exactly one item, also use it as constraint.column
            if (columns != null && columns.size() == 1) {
                singleColumn = columns.get(0);
            }
        }
        
        return new ConstraintClauseExpression(parsedSelect, expressionText, singleColumn, columns, eventReporter);
    }

    /**
     * Build a ConstraintClauseExpression from a list of columns.
     * This is a convenience method that automatically determines single vs multiple column behavior.
     * 
     * @param parsedSelect The parsed select statement
     * @param expressionText The expression text (original SQL text)
     * @param columns List of parsed columns
     * @param eventReporter The event reporter
     * @return ConstraintClauseExpression with proper single/multiple column handling
     */
    public static ConstraintClauseExpression buildConstraintFromColumns(
            ParsedSelect parsedSelect, 
            String expressionText, 
            List<ParsedColumn> columns,
            EventReporter eventReporter) {
        
        ParsedColumn singleColumn = null;
        // An empty list leaves the single column null but is passed on as an empty list, while a
        // null list passes null for both.
        if (columns != null && columns.size() == 1) {
            singleColumn = columns.get(0);
        }
        
        return new ConstraintClauseExpression(parsedSelect, expressionText, singleColumn, columns, eventReporter);
    }

    /**
     * Build a ConstraintClauseExpression from a single column.
     * 
     * @param parsedSelect The parsed select statement
     * @param expressionText The expression text (original SQL text)
     * @param singleColumn A single parsed column
     * @param eventReporter The event reporter
     * @return ConstraintClauseExpression with the column in the appropriate field
     */
    public static ConstraintClauseExpression buildConstraintFromSingleColumn(
            ParsedSelect parsedSelect, 
            String expressionText, 
            ParsedColumn singleColumn,
            EventReporter eventReporter) {
        
        // A null column gives a null list, not an empty one, since List.of would reject a null
        // element.
        List<ParsedColumn> columns = singleColumn != null ? List.of(singleColumn) : null;
        return new ConstraintClauseExpression(parsedSelect, expressionText, singleColumn, columns, eventReporter);
    }
}
