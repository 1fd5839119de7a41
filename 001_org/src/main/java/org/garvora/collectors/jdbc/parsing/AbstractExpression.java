/*
 * Resolves column references in a parsed SELECT back to the database table columns they come from,
 * for lineage. Subclasses implement resolve. During it they call findSourceColumns for a single
 * qualified or unqualified reference, or resolveAndAddAllColumnsFromTable to expand a star. A
 * reference is tried against named sub-selects, then the parent select's inner sub-selects, then
 * table metadata from the SelectResolutionContext, and, for qualified references, finally the FROM
 * lists of expression subqueries. Names shaped like times, dates, numbers or punctuation fragments
 * count as parser artifacts and yield an empty result instead of a warning. Every lookup follows
 * the context's case-mismatch setting, adding a case-insensitive fallback when it is on.
 */
package org.garvora.collectors.jdbc.parsing;

import java.sql.SQLException;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms;
import org.garvora.events.EventReporter;

/**
 * Base for one expression of a parsed SELECT, holding the parent select whose FROM tables, inner
 * sub-selects and expression subqueries drive every lookup, plus the raw expression text. The
 * shared helpers are final, so subclasses reuse one resolution order rather than altering it.
 */
@Slf4j
public abstract class AbstractExpression
{
    // Common patterns for literal values that SQL parsers sometimes incorrectly interpret as column references
    private static final Pattern TIME_PATTERN = Pattern.compile("^\\d{1,2}:\\d{2}(:\\d{2}(\\.\\d+)?)?$");
    /**
     * Four digits, then two groups of one or two digits, each group preceded by '-' or '/'. The
     * separators may be mixed, and the whole name must match.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("^\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}$");
    /**
     * The date shape above, then whitespace and an hours:minutes time with optional seconds.
     * Fractional seconds are not accepted here, unlike the time pattern.
     */
    private static final Pattern TIMESTAMP_PATTERN = Pattern.compile("^\\d{4}[-/]\\d{1,2}[-/]\\d{1,2}\\s+\\d{1,2}:\\d{2}(:\\d{2})?$");
    /**
     * An integer or decimal with an optional sign and an optional exponent, such as 42 or -1.5e3.
     * A leading dot, as in .5, does not match.
     */
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^[+-]?\\d+(\\.\\d+)?([eE][+-]?\\d+)?$");
    /**
     * A double quote followed only by digits, such as "42, with no closing quote.
     */
    private static final Pattern QUOTED_FRAGMENT_PATTERN = Pattern.compile("^\"\\d+$");
    /**
     * One leading ':', '/' or '-' followed only by digits, such as :30 or /12.
     */
    private static final Pattern PUNCTUATION_FRAGMENT_PATTERN = Pattern.compile("^[:/\\-]\\d+$");

    @Getter
    protected final ParsedSelect parentParsedSelect;
    @Getter
    protected final String expressionString;

    protected final EventReporter eventReporter;

    protected AbstractExpression(ParsedSelect parentParsedSelect, String expressionString, EventReporter eventReporter)
    {
        this.parentParsedSelect = parentParsedSelect;
        this.expressionString = expressionString;
        this.eventReporter = eventReporter;
    }

    /**
     * Should be called during the resolution phase to make any calculations that depend upon external reference, such as database connections
     *
     * @param selectResolutionContext resolution context
     * @param namedSubSelects         named sub-selects (e.g. CTEs)
     */
    public abstract void resolve(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects) throws SQLException;

    /**
     * Populate a sourcecolumn.
     *
     * @param selectResolutionContext resolution context
     * @param columnName              Column name being referenced
     * @param fromTable               Table being addressed
     * @return a source column.
     */
    protected final SourceColumn buildSourceColumn(SelectResolutionContext selectResolutionContext, String columnName, ResolvedTable fromTable)
    {
        // Database and schema set on the table win, and a null falls back to the context defaults.
        // A table resolved with no schema, in a context whose schema is sales, gives sales as the
        // source schema. Table and column names are used as given, so callers pass the column name
        // as stored in the table's column list.
        return SourceColumn.builder()
                .databaseName(fromTable.getDatabaseName() == null ? selectResolutionContext.getDatabaseName() : fromTable.getDatabaseName())
                .schemaName(fromTable.getSchemaName() == null ? selectResolutionContext.getSchemaName() : fromTable.getSchemaName())
                .tableName(fromTable.getName())
                .name(columnName)
                .databaseLocation(fromTable.getDatabaseLocation() != null ? fromTable.getDatabaseLocation() : null)
                .build();
    }

    /**
     * This is used to search for the source column given result column from sub-expression
     *
     * @param selectResolutionContext selection row context object
     * @param namedSubSelects         sub-select
     * @param parsedColumn            parsed column reference
     * @return source column.
     * @throws SQLException
     */
    protected final Set<SourceColumn> findSourceColumns(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects, ParsedColumn parsedColumn) throws SQLException
    {
        // Stays null when nothing matches and for star references, which this method never
        // resolves. The literal checks set an empty set instead, so callers can tell an ignored
        // literal from a failed lookup.
        Set<SourceColumn> ret = null;

        if (!parsedColumn.isAllColumns()) {
            // in some cases the parsed column name may be an expression that a sub-class takes in to account later on, however here
            // we will convert into a column name to search for
            String convertedColumnName = selectResolutionContext.getColumnExpressionNameConverter().apply(parsedColumn.getColumnName());

            // The expression converter's output goes through the identifier converter. Every
            // comparison below, exact or case-insensitive, therefore uses this normalized name and
            // not the raw text from parsedColumn.
            String columnName = selectResolutionContext.getColumnLiteralIdentifierConverter().convertLiteralIdentifier(convertedColumnName);

            // referential mode
            String tableRef = parsedColumn.getTableName();

            // no referential mode, so must find in any table
            if (tableRef == null) {
                // FROM items are visited in FROM order, and the first that yields a match wins.
                // With FROM a JOIN b and a column id in both tables, the result points at a.
                for (String fromItemRef : parentParsedSelect.getFromTablesOrder()) {
                    ParsedTable fromTable = parentParsedSelect.getFromTables().get(fromItemRef);

                    // A FROM item whose name matches a named sub-select is never looked up in
                    // metadata. resolvedTable stays null and the else branch handles it. The same
                    // null appears when the context has no metadata for a real table.
                    ResolvedTable resolvedTable = getNamedSubselect(fromTable.getName(), namedSubSelects, selectResolutionContext) == null ? selectResolutionContext.getResolvedTableColumns(fromTable) : null;

                    if (resolvedTable != null) {
                        // An exact match is preferred. The case-insensitive scan below runs only
                        // when this fails and the context allows it.
                        if (resolvedTable.getColumns().contains(columnName)) {
                            ret = Set.of(buildSourceColumn(selectResolutionContext, columnName, resolvedTable));
                            break;
                        }

                        if (selectResolutionContext.supportsCaseMisMatch()) {
                            // Takes the first match in the table's column order. The name as
                            // stored, not as written in the query, goes into the source column.
                            Optional<String> sourceColumName = resolvedTable.getColumns().stream().filter(c -> c.equalsIgnoreCase(columnName)).findFirst();
                            if (sourceColumName.isPresent()) {
                                ret = Set.of(buildSourceColumn(selectResolutionContext, sourceColumName.get(), resolvedTable));
                                break;
                            }
                        }
                    } else {
                        // Searches named sub-selects, then the parent's inner sub-selects. A null
                        // means this item does not supply the column, and the loop moves on. When
                        // the item is neither kind of sub-select, that method reports its own
                        // warning before returning null.
                        Set<SourceColumn> sourceColumns = findSourceColumnsForTable(selectResolutionContext, namedSubSelects, columnName, fromTable);

                        if (sourceColumns != null) {
                            ret = sourceColumns;
                            break;
                        }
                    }
                }

                if (ret == null) {
                    // Check if this might be a quasi-reserved keyword in this database
                    if (selectResolutionContext.getQuasiReservedNameDetector().apply(columnName)) {
                        log.info("Column " + columnName + " is, in some contexts, a keyword in this database. Because no column with this name was found in any FROM tables, we assume it is being used as a keyword. No lineage for this column will be harvested.");
                        return ret; // Return null without warning for quasi-reserved keywords
                    }
                    
                    // Check if this looks like a common literal value that was incorrectly parsed as a column name
                    if (matchesCommonLiteralPattern(columnName)) {
                        // This is likely a literal value (like time, date, timestamp, number) that was parsed as a column
                        // Return empty set without warning since it's not a real column reference
                        log.debug("Column name {} appears to be a literal value that was incorrectly parsed as a column reference. Ignoring for lineage purposes.", columnName);
                        // An empty set, not null, marks the name as handled, so findSourceColumns
                        // ends quietly with no lineage.
                        ret = Set.of();
                        return ret;
                    }
                    
                    // Reached only when no FROM item matched and the name is neither a keyword nor
                    // a literal. The message lists the FROM reference keys, not the resolved table
                    // names.
                    selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                            "Unable to resolve column %s as it was not found in any of the FROM tables (%s)".formatted(columnName, String.join(", ", parentParsedSelect.getFromTables().keySet())),
                            getClass());
                }
            } else {
                // must search by name
                ParsedTable fromTable = parentParsedSelect.getFromTable(selectResolutionContext, tableRef);

                // The expression-subquery search returns null both when no subquery lists the
                // qualifier and when none supplies the column, so one warning covers both cases.
                if (fromTable == null) {
                    // then it might be a reference to an expression sub-query
                    ret = findSourceColumnInExpressionSubqueries(selectResolutionContext, tableRef, columnName);

                    if (ret == null) {
                        selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                                "Table reference %s not mentioned in from clause, unable to resolve query".formatted(tableRef),
                                getClass());
                    }
                } else {
                    // As in the unqualified loop, a matching named sub-select takes precedence
                    // over database metadata for the same name.
                    ParsedSelect namedSubSelect = getNamedSubselect(fromTable.getName(), namedSubSelects, selectResolutionContext);
                    ResolvedTable resolvedTable = namedSubSelect == null ? selectResolutionContext.getResolvedTableColumns(fromTable) : null;

                    if (resolvedTable != null) {
                        // There is no next table to try here. A miss ends in either the literal
                        // check or a warning naming this table alone.
                        if (resolvedTable.getColumns().contains(columnName)) {
                            ret = Set.of(buildSourceColumn(selectResolutionContext, columnName, resolvedTable));
                        } else if (selectResolutionContext.supportsCaseMisMatch()) {
                            Optional<String> sourceColumName = resolvedTable.getColumns().stream().filter(c -> c.equalsIgnoreCase(columnName)).findFirst();
                            if (sourceColumName.isPresent()) {
                                ret = Set.of(buildSourceColumn(selectResolutionContext, sourceColumName.get(), resolvedTable));
                            } else {
                                // Check if this looks like a literal value that was incorrectly parsed
                                if (matchesCommonLiteralPattern(columnName)) {
                                    log.debug("Column name {} appears to be a literal value. Ignoring for lineage purposes.", columnName);
                                    // An empty set means no lineage and no warning, matching the
                                    // unqualified path's handling of literals.
                                    ret = Set.of();
                                } else {
                                    selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                                            "Unable to resolve column %s as it was not found in table %s".formatted(columnName, fromTable),
                                            getClass());
                                }
                            }
                        } else {
                            // Check if this looks like a literal value that was incorrectly parsed
                            if (matchesCommonLiteralPattern(columnName)) {
                                log.debug("Column name {} appears to be a literal value. Ignoring for lineage purposes.", columnName);
                                // The same literal-or-warning decision as above, here for contexts
                                // without case-mismatch support.
                                ret = Set.of();
                            } else {
                                selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                                        "Unable to resolve column %s as it was not found in table %s".formatted(columnName, fromTable),
                                        getClass());
                            }
                        }
                    } else {
                        // The qualifier names a sub-select, or a table with no metadata. Lineage
                        // comes from that sub-select's matching result column.
                        Set<SourceColumn> sourceColumns = findSourceColumnsForTable(selectResolutionContext, namedSubSelects, columnName, fromTable);

                        if (sourceColumns == null) {
                            // Fires when the sub-select lacks the column, and also after
                            // findSourceColumnsForTable has already warned that no sub-select
                            // exists.
                            selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                                    "Cannot resolve column %s due to inability to find a column with that name in subselect  in %s.%s.%s".formatted(columnName, fromTable.getDatabaseName(), fromTable.getSchemaName(), fromTable.getName()),
                                    getClass());
                        } else {
                            ret = sourceColumns;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Find a sub-select of the given name taking case mis-match in to account
     *
     * @param tableName               table to look for
     * @param namedSubSelects         named sub-selects
     * @param selectResolutionContext resolution context
     * @return sub select, or null
     */
    protected final ParsedSelect getNamedSubselect(String tableName, Map<String, ParsedSelect> namedSubSelects, SelectResolutionContext selectResolutionContext)
    {
        // The case-insensitive scan returns the first entry, in the map's iteration order, whose
        // key matches the converted table name. If two keys differ only in case, that order
        // decides which one wins.
        if (selectResolutionContext.supportsCaseMisMatch()) {
            return namedSubSelects.entrySet().stream().filter(entry -> entry.getKey().equalsIgnoreCase(selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(tableName)))
                    .map(Map.Entry::getValue)
                    .findFirst().orElse(null);
        }

        // An exact lookup by the converted name, giving null when no named sub-select has that
        // key.
        return namedSubSelects.get(selectResolutionContext.getLiteralIdentifierConverter().convertLiteralIdentifier(tableName));
    }

    private Set<SourceColumn> findSourceColumnInExpressionSubqueries(SelectResolutionContext selectResolutionContext, String tableRef, String columnName)
    {
        // Expression subqueries are tried lazily in order. findFirst stops at the first one that
        // yields a non-null set, so later subqueries are not examined after a match.
        return parentParsedSelect.getExpressionSubqueries().stream()
                .map(exprSubquery -> {
                    Set<SourceColumn> ret = null;
                    // The lookups inside can throw SQLException, which a lambda passed to map
                    // cannot rethrow. The failure is reported as a warning and this subquery
                    // yields null, so the search continues with the next one.
                    try {
                        ParsedTable matchingTable = exprSubquery.getFromTable(selectResolutionContext, tableRef);

                        if (matchingTable != null) {
                            ParsedSelect innerSubSelect;

                            if (selectResolutionContext.supportsCaseMisMatch()) {
                                innerSubSelect = exprSubquery.getInnerSubSelects().entrySet().stream()
                                        .filter(entry -> entry.getKey().equalsIgnoreCase(matchingTable.getName()))
                                        .map(Map.Entry::getValue)
                                        .findFirst().orElse(null);
                            } else {
                                // The inner sub-select key is compared with the table name as the
                                // subquery stores it, without the identifier converter used for
                                // named sub-selects.
                                innerSubSelect = exprSubquery.getInnerSubSelects().get(matchingTable.getName());
                            }

                            if (innerSubSelect != null) {
                                // columnName has already passed through both converters in
                                // findSourceColumns. Here only the expression converter is applied
                                // again before comparing with result column names.
                                String convertedColumnName = selectResolutionContext.getColumnExpressionNameConverter().apply(columnName);

                                SelectResultColumn resultColumn;

                                if (selectResolutionContext.supportsCaseMisMatch()) {
                                    resultColumn = innerSubSelect.getResultColumns().stream()
                                            .filter(col -> convertedColumnName.equalsIgnoreCase(col.getName()))
                                            .findFirst().orElse(null);
                                } else {
                                    resultColumn = innerSubSelect.getResultColumns().stream()
                                            .filter(col -> convertedColumnName.equals(col.getName()))
                                            .findFirst().orElse(null);
                                }

                                if (resultColumn != null) {
                                    // The outer reference inherits whatever source columns the
                                    // inner result column already holds. The result therefore
                                    // depends on those having been filled in first.
                                    ret = resultColumn.getSourceColumns();
                                }
                            } else {
                                // The qualifier is a real table in the subquery's FROM list. A
                                // miss here yields null with no literal check and no warning of
                                // its own.
                                ResolvedTable resolvedTable = selectResolutionContext.getResolvedTableColumns(matchingTable);

                                if (resolvedTable != null) {
                                    if (resolvedTable.getColumns().contains(columnName)) {
                                        ret = Set.of(buildSourceColumn(selectResolutionContext, columnName, resolvedTable));
                                    } else if (selectResolutionContext.supportsCaseMisMatch()) {
                                        Optional<String> sourceColumnName = resolvedTable.getColumns().stream().filter(c -> c.equalsIgnoreCase(columnName)).findFirst();
                                        if (sourceColumnName.isPresent()) {
                                            ret = Set.of(buildSourceColumn(selectResolutionContext, sourceColumnName.get(), resolvedTable));
                                        }
                                    }
                                }
                            }
                        }
                    } catch (SQLException e) {
                        selectResolutionContext.getEventReporter().reportWarning(
                                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                                "Error resolving column %s in expression subquery".formatted(columnName),
                                "See the log for more information.",
                                e
                        );
                    }
                    // null marks this subquery as non-matching, and the filter below drops it.
                    return ret;
                })
                .filter(Objects::nonNull)
                .findFirst()
                .orElse(null);
    }

    /**
     * Find a source column for the given table.
     *
     * @param selectResolutionContext
     * @param namedSubSelects
     * @param columnName
     * @param fromTable
     * @return source columns, or null if not found
     */
    private Set<SourceColumn> findSourceColumnsForTable(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects, String columnName, ParsedTable fromTable)
    {
        // Stays null when no sub-select is found or the sub-select has no result column with the
        // name.
        Set<SourceColumn> ret = null;

        // A named sub-select takes precedence over an inner sub-select of the parent with the same
        // name.
        ParsedSelect subParsedSelect = getNamedSubselect(fromTable.getName(), namedSubSelects, selectResolutionContext);

        if (subParsedSelect == null) {
            if (selectResolutionContext.supportsCaseMisMatch()) {
                subParsedSelect = parentParsedSelect.getInnerSubSelects().entrySet().stream().filter(entry -> entry.getKey().equalsIgnoreCase(fromTable.getName()))
                        .map(Map.Entry::getValue)
                        .findFirst().orElse(null);
            } else {
                // The exact lookup uses the raw table name, with no identifier conversion.
                subParsedSelect = parentParsedSelect.getInnerSubSelects().get(fromTable.getName());
            }
        }

        if (subParsedSelect != null) {
            // The sub-select's result column names are compared with the expression-converted
            // name, either exactly or ignoring case depending on the context.
            String convertedColumnName = selectResolutionContext.getColumnExpressionNameConverter().apply(columnName);

            SelectResultColumn subSelectResultColumn = null;

            if (selectResolutionContext.supportsCaseMisMatch()) {
                subSelectResultColumn = subParsedSelect.getResultColumns().stream()
                        .filter(eachResultColumn -> convertedColumnName.equalsIgnoreCase(eachResultColumn.getName()))
                        .findFirst()
                        .orElse(null);
            } else {
                subSelectResultColumn = subParsedSelect.getResultColumns().stream()
                        .filter(eachResultColumn -> convertedColumnName.equals(eachResultColumn.getName()))
                        .findFirst()
                        .orElse(null);
            }

            if (subSelectResultColumn != null) {
                // This may be an empty set if the result column has no sources. It is still
                // non-null, so callers treat the column as found and stop searching.
                ret = subSelectResultColumn.getSourceColumns();
            }
        } else {
            // Reached when the FROM item is neither a named nor an inner sub-select. Callers reach
            // this method only after the metadata lookup returned nothing or was skipped.
            selectResolutionContext.getEventReporter().reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Cannot resolve column %s due to inability to find referenced table  in %s.%s.%s".formatted(columnName, fromTable.getDatabaseName(), fromTable.getSchemaName(), fromTable.getName()));
        }
        return ret;
    }

    /**
     * Resolve the columns for the given table name and add them to the list of target columns.
     *
     * @param selectResolutionContext
     * @param namedSubSelects
     * @param targetColumns
     * @param table
     */
    protected final void resolveAndAddAllColumnsFromTable(SelectResolutionContext selectResolutionContext, Map<String, ParsedSelect> namedSubSelects, Set<SourceColumn> targetColumns, ParsedTable table)
    {
        // SQLException from the metadata lookup is caught here. A star over a table without
        // reachable metadata adds nothing and never fails the caller.
        try {
            // Tables matching a named sub-select add nothing in this method, because the metadata
            // lookup is skipped for them.
            ResolvedTable resolvedTable = getNamedSubselect(table.getName(), namedSubSelects, selectResolutionContext) == null ? selectResolutionContext.getResolvedTableColumns(table) : null;

            if (resolvedTable != null) {
                // Adds every stored column of the table to the caller's set, mutating it in place,
                // with names exactly as the metadata lists them.
                resolvedTable.getColumns().forEach(columnName -> targetColumns.add(buildSourceColumn(selectResolutionContext, columnName, resolvedTable)));
            }
        } catch (SQLException e) {
            // If we cannot resolve the table's columns, log the error and continue
            log.debug("Unable to resolve * for table {}", table.getName(), e);
        }
    }

    /**
     * Checks if a column name matches common literal value patterns that SQL parsers sometimes
     * incorrectly interpret as column references. This helps identify SQL parsing artifacts.
     *
     * @param columnName The column name to check
     * @return true if the column name matches a common literal pattern
     */
    private boolean matchesCommonLiteralPattern(String columnName)
    {
        // null and empty names never count as literals, so they fall through to the usual warning
        // paths.
        if (columnName == null || columnName.isEmpty()) {
            return false;
        }

        // Each pattern must match the whole name. 9:05:30.5 matches the time pattern and 1e10 the
        // numeric one, while id1 or abc match none and stay column names.
        return TIME_PATTERN.matcher(columnName).matches() ||
               DATE_PATTERN.matcher(columnName).matches() ||
               TIMESTAMP_PATTERN.matcher(columnName).matches() ||
               NUMERIC_PATTERN.matcher(columnName).matches() ||
               QUOTED_FRAGMENT_PATTERN.matcher(columnName).matches() ||
               PUNCTUATION_FRAGMENT_PATTERN.matcher(columnName).matches();
    }
}
