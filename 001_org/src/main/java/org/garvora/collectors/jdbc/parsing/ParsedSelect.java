/*
 * A SELECT statement as the SQL parser reads it: its WITH sub-selects, the tables and sub-selects
 * it reads FROM (by alias, in FROM order), the sub-selects inside its expressions, its select
 * items and the SELECTs of a set operation (UNION, ...). resolve finds the database columns each
 * result column reads: sub-selects first, then every select item, then the set operation's
 * branches, whose columns add their sources by position.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.garvora.KosCollectorsTerms;

public class ParsedSelect {

    @Getter
    private final String sql;
    @Getter
    private final List<String> fromTablesOrder = new ArrayList<>();
    @Getter
    private final Map<String, ParsedTable> fromTables = new LinkedHashMap<>();
    @Getter
    private final Map<String, ParsedSelect> innerSubSelects = new LinkedHashMap<>();
    private final Map<String, ParsedSelect> withSubSelects = new LinkedHashMap<>();
    @Getter
    private final List<ParsedSelect> expressionSubqueries = new ArrayList<>();
    private final List<SelectItemExpression> selectItems = new ArrayList<>();
    private final List<ParsedSelect> setOperationSelects = new ArrayList<>();
    @Getter
    private final List<SelectResultColumn> resultColumns = new ArrayList<>();
    private List<String> columnNames;
    @Getter
    private boolean resolved;

    public ParsedSelect(String sql) {
        this.sql = sql;
    }

    /**
     * A FROM item under its alias, or its name when it has none.
     */
    public void addFromTable(String reference, ParsedTable table) {
        if (!fromTables.containsKey(reference)) {
            fromTablesOrder.add(reference);
        }
        fromTables.put(reference, table);
    }

    /**
     * A FROM sub-select under its alias.
     */
    public void addInnerSubSelect(String alias, ParsedSelect subSelect) {
        addFromTable(alias, ParsedTable.builder().name(alias).subSelect(true).build());
        innerSubSelects.put(alias, subSelect);
    }

    /**
     * A WITH sub-select under its name as written.
     */
    public void addWithSubSelect(String name, ParsedSelect subSelect) {
        withSubSelects.put(name, subSelect);
    }

    public void addExpressionSubquery(ParsedSelect subquery) {
        expressionSubqueries.add(subquery);
    }

    public void addSelectItem(SelectItemExpression item) {
        selectItems.add(item);
    }

    /**
     * A further SELECT of a UNION, INTERSECT or EXCEPT.
     */
    public void addSetOperationSelect(ParsedSelect select) {
        setOperationSelects.add(select);
    }

    /**
     * The names a column list (CREATE VIEW v (a, b), WITH w (a, b)) gives the result columns, in
     * order.
     */
    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public int getSelectItemCount() {
        return selectItems.size();
    }

    /**
     * The FROM item a qualifier names: by alias or name as written, then by stored name, then a
     * table whose own name it is.
     */
    public ParsedTable getFromTable(SelectResolutionContext selectResolutionContext, String reference) {
        ParsedTable ret = fromTables.get(reference);
        if (ret == null) {
            String converted = selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(reference);
            boolean ignoreCase = selectResolutionContext.supportsCaseMisMatch();
            for (String key : fromTablesOrder) {
                String convertedKey = selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(key);
                if (ignoreCase ? convertedKey.equalsIgnoreCase(converted) : convertedKey.equals(converted)) {
                    return fromTables.get(key);
                }
            }
            for (ParsedTable table : fromTables.values()) {
                String name = selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(table.getName());
                if (ignoreCase ? name.equalsIgnoreCase(converted) : name.equals(converted)) {
                    return table;
                }
            }
        }
        return ret;
    }

    /**
     * False, with a warning, when the database could not be asked.
     */
    public boolean resolve(SelectResolutionContext selectResolutionContext) {
        try {
            resolve(selectResolutionContext, Map.of());
        } catch (SQLException e) {
            selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Unable to resolve the columns of SQL against the database: " + e.getMessage(), "See the log for more information.", e, getClass());
            resolved = false;
        }
        return resolved;
    }

    void resolve(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> outerNamedSubSelects) throws SQLException {
        Map<String, ParsedSelect> namedSubSelects = new LinkedHashMap<>(outerNamedSubSelects);
        for (Map.Entry<String, ParsedSelect> with : withSubSelects.entrySet()) {
            with.getValue().resolve(selectResolutionContext, namedSubSelects);
            namedSubSelects.put(selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(with.getKey()), with.getValue());
        }
        for (ParsedSelect subSelect : innerSubSelects.values()) {
            subSelect.resolve(selectResolutionContext, namedSubSelects);
        }
        for (ParsedSelect subquery : expressionSubqueries) {
            subquery.resolve(selectResolutionContext, namedSubSelects);
        }
        resultColumns.clear();
        for (SelectItemExpression item : selectItems) {
            item.resolve(selectResolutionContext, namedSubSelects);
            resultColumns.addAll(item.getResultColumns());
        }
        for (ParsedSelect branch : setOperationSelects) {
            branch.resolve(selectResolutionContext, namedSubSelects);
            if (branch.getResultColumns().size() != resultColumns.size()) {
                selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "The SELECTs of a set operation give %d and %d columns; the lineage of the later one is left out".formatted(resultColumns.size(), branch.getResultColumns().size()),
                        getClass());
                continue;
            }
            for (int i = 0; i < resultColumns.size(); i++) {
                SelectResultColumn column = resultColumns.get(i);
                SelectResultColumn other = branch.getResultColumns().get(i);
                column.getSourceColumns().addAll(other.getSourceColumns());
                if (other.isExpressionColumn() && !column.isExpressionColumn()) {
                    column.setExpressionColumn(true);
                    column.setExpressionFormula(other.getExpressionFormula());
                }
            }
        }
        if (columnNames != null && columnNames.size() == resultColumns.size()) {
            for (int i = 0; i < columnNames.size(); i++) {
                resultColumns.get(i).setName(selectResolutionContext.getColumnLiteralIdentifierConverter().convertLiteralIdentifier(columnNames.get(i)));
            }
        }
        resolved = true;
    }
}
