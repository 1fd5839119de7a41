/*
 * One item of a select list and the result columns it gives: a column reference gives one column
 * reading that column; * or t.* gives one column per column of the FROM tables (or of the named
 * one), in catalog order; any other expression gives one calculated column reading every column it
 * names and every column its sub-selects give. A column is named by its alias; else a column
 * reference by its column, and an expression by what the database calls it
 * (UnaliasedExpressionNameConverter, from its text and position) or, when that is not known, by
 * its text.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import org.garvora.KosCollectorsTerms;
import org.garvora.events.EventReporter;

public class SelectItemExpression extends AbstractExpression {

    private final String alias;
    private final int position;
    /**
     * The one column of a reference or star, else the columns the expression names.
     */
    private final List<ParsedColumn> columns;
    private final List<ParsedSelect> subqueries;
    private final boolean calculated;
    @Getter
    private final List<SelectResultColumn> resultColumns = new ArrayList<>();

    /**
     * A plain column reference, * or t.*.
     */
    public SelectItemExpression(ParsedSelect parentParsedSelect, String expressionString, String alias, int position, ParsedColumn column, EventReporter eventReporter) {
        this(parentParsedSelect, expressionString, alias, position, List.of(column), List.of(), false, eventReporter);
    }

    /**
     * A calculated column.
     */
    public SelectItemExpression(ParsedSelect parentParsedSelect, String expressionString, String alias, int position, List<ParsedColumn> columns,
                                List<ParsedSelect> subqueries, EventReporter eventReporter) {
        this(parentParsedSelect, expressionString, alias, position, columns, subqueries, true, eventReporter);
    }

    private SelectItemExpression(ParsedSelect parentParsedSelect, String expressionString, String alias, int position, List<ParsedColumn> columns,
                                 List<ParsedSelect> subqueries, boolean calculated, EventReporter eventReporter) {
        super(parentParsedSelect, expressionString, eventReporter);
        this.alias = alias;
        this.position = position;
        this.columns = columns;
        this.subqueries = subqueries;
        this.calculated = calculated;
    }

    @Override
    public void resolve(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects) throws SQLException {
        resultColumns.clear();
        if (!calculated && columns.getFirst().isAllColumns()) {
            resolveAllColumns(selectResolutionContext, namedSubSelects, columns.getFirst().getTableName());
            return;
        }
        Set<SourceColumn> sources = new LinkedHashSet<>();
        for (ParsedColumn column : columns) {
            if (!column.isAllColumns()) {
                Set<SourceColumn> found = findSourceColumns(selectResolutionContext, namedSubSelects, column);
                if (found != null) {
                    sources.addAll(found);
                }
            }
        }
        for (ParsedSelect subquery : subqueries) {
            subquery.getResultColumns().forEach(c -> sources.addAll(c.getSourceColumns()));
        }
        String name;
        if (alias != null) {
            name = selectResolutionContext.getColumnLiteralIdentifierConverter().convertLiteralIdentifier(alias);
        } else if (!calculated) {
            name = selectResolutionContext.getColumnLiteralIdentifierConverter().convertLiteralIdentifier(columns.getFirst().getColumnName());
        } else {
            UnaliasedExpressionNameConverter converter = selectResolutionContext.getUnaliasedExpressionNameConverter();
            name = converter != null ? converter.convert(expressionString, position) : expressionString;
        }
        resultColumns.add(SelectResultColumn.builder()
                .name(name)
                .sourceColumns(sources)
                .expressionColumn(calculated)
                .expressionFormula(calculated ? expressionString : null)
                .build());
    }

    private void resolveAllColumns(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects, String tableReference) throws SQLException {
        List<ParsedTable> tables = new ArrayList<>();
        if (tableReference == null) {
            parentParsedSelect.getFromTablesOrder().forEach(reference -> tables.add(parentParsedSelect.getFromTables().get(reference)));
        } else {
            ParsedTable table = parentParsedSelect.getFromTable(selectResolutionContext, tableReference);
            if (table == null) {
                selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "Table reference %s of %s is not in the FROM clause".formatted(tableReference, expressionString), getClass());
                return;
            }
            tables.add(table);
        }
        for (ParsedTable table : tables) {
            ParsedSelect subSelect = getNamedSubselect(table.getName(), namedSubSelects, selectResolutionContext);
            if (subSelect == null) {
                subSelect = parentParsedSelect.getInnerSubSelects().get(table.getName());
            }
            if (subSelect != null) {
                subSelect.getResultColumns().forEach(c -> resultColumns.add(SelectResultColumn.builder().name(c.getName())
                        .sourceColumns(new LinkedHashSet<>(c.getSourceColumns())).expressionColumn(c.isExpressionColumn()).expressionFormula(c.getExpressionFormula()).build()));
                continue;
            }
            ResolvedTable resolvedTable = selectResolutionContext.getResolvedTableColumns(table);
            if (resolvedTable == null) {
                selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "Unable to expand %s: table %s was not found".formatted(expressionString, table), getClass());
                continue;
            }
            for (String column : resolvedTable.getColumns()) {
                Set<SourceColumn> sources = new LinkedHashSet<>();
                sources.add(buildSourceColumn(selectResolutionContext, column, resolvedTable));
                resultColumns.add(SelectResultColumn.builder().name(column).sourceColumns(sources).build());
            }
        }
    }
}
