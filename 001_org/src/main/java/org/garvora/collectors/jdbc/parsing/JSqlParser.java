/*
 * The SQL parser on the JSqlParser library (4.6). SQL is first rewritten by the collector's
 * preprocessor, then parsed (with the library's own time limit matched to ours) into ParsedSelect
 * and ParsedInsertUpdate: FROM tables, joins, FROM and WITH sub-selects, set operations, select
 * items, and the sub-selects inside expressions. Blank SQL and SQL the library cannot read give a
 * warning and null.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.view.CreateView;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.LateralSubSelect;
import net.sf.jsqlparser.statement.select.ParenthesisFromItem;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectBody;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.SubJoin;
import net.sf.jsqlparser.statement.select.SubSelect;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.statement.update.UpdateSet;
import net.sf.jsqlparser.statement.values.ValuesStatement;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.garvora.KosCollectorsTerms;
import org.garvora.events.EventReporter;

/**
 * Each public method gives parse a reader that turns a library statement into the collector's
 * parsed model. A null from the reader means the SQL held another kind of statement.
 */
public class JSqlParser extends AbstractTimeoutSqlParser {

    /**
     * Comments out, no final semicolon; blank SQL becomes null.
     */
    public static final PreProcessor PRE_PROCESSOR = new PreProcessor(PreProcessor::removeSqlComments, PreProcessor::removeTrailingSemicolons, StringUtils::trimToNull);

    /**
     * Its output decides whether parsing starts, but warnings and the timeout message still show
     * the SQL as given.
     */
    private final Function<String, String> preprocessor;
    /**
     * Used to set the library's own time limit inside parse.
     */
    private final int timeoutSeconds;

    public JSqlParser(EventReporter eventReporter, Function<String, String> preprocessor, int timeoutSeconds) {
        super(eventReporter, timeoutSeconds);
        this.preprocessor = preprocessor;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public ParsedSelect parseSelectStatement(String sql) {
        // Any statement other than a SELECT gives null, which parse reports as the wrong kind.
        return parse(sql, "SELECT", statement -> statement instanceof Select select ? parseSelect(sql, select) : null);
    }

    /**
     * A CREATE VIEW's query, its column list naming the result columns; a bare SELECT is taken as
     * the query.
     */
    @Override
    public ParsedSelect parseCreateViewStatement(String sql) {
        return parse(sql, "CREATE VIEW", statement -> {
            if (statement instanceof CreateView createView) {
                ParsedSelect ret = parseSelect(sql, createView.getSelect());
                ret.setColumnNames(createView.getColumnNames());
                return ret;
            }
            // A SELECT given without CREATE VIEW is taken as the view's query, with no column
            // names set.
            return statement instanceof Select select ? parseSelect(sql, select) : null;
        });
    }

    @Override
    public ParsedSelect parseCreateTableStatement(String sql) {
        // A CREATE TABLE without AS SELECT gives null and the "Expected" warning.
        return parse(sql, "CREATE TABLE ... AS SELECT",
                statement -> statement instanceof CreateTable createTable && createTable.getSelect() != null ? parseSelect(sql, createTable.getSelect()) : null);
    }

    /**
     * The table, the columns named (none: all, in table order) and the SELECT of the values; an
     * INSERT ... VALUES has no SELECT.
     */
    @Override
    public ParsedInsertUpdate parseInsertStatements(String sql) {
        return parse(sql, "INSERT", statement -> {
            if (!(statement instanceof Insert insert)) {
                return null;
            }
            ParsedInsertUpdate ret = new ParsedInsertUpdate(sql, eventReporter);
            // Built once and copied into every result column, so each column carries the insert
            // target's database, schema and table.
            ParsedTable table = table(insert.getTable());
            ret.setUpdatedTable(table);
            // Without a column list, no result columns are added here.
            if (insert.getColumns() != null) {
                insert.getColumns().forEach(column -> ret.getColumns().add(resultColumn(column.getColumnName(), table)));
            }
            // An INSERT whose source is VALUES gets no parsed select, so no column lineage is read
            // for it.
            if (insert.getSelect() != null && !isValues(insert.getSelect().getSelectBody())) {
                // WITH items written before INSERT come first, then those of the SELECT. All of
                // them become WITH sub-selects of the one parsed select.
                List<WithItem> withItems = new ArrayList<>();
                if (insert.getWithItemsList() != null) {
                    withItems.addAll(insert.getWithItemsList());
                }
                if (insert.getSelect().getWithItemsList() != null) {
                    withItems.addAll(insert.getSelect().getWithItemsList());
                }
                ret.setParsedSelect(parseSelectBody(sql, insert.getSelect().getSelectBody(), withItems));
            }
            return ret;
        });
    }

    /**
     * The table, the SET columns, and a SELECT of the SET values over the updated table and the
     * UPDATE's FROM tables.
     */
    @Override
    public ParsedInsertUpdate parseUpdateStatements(String sql) {
        return parse(sql, "UPDATE", statement -> {
            if (!(statement instanceof Update update)) {
                return null;
            }
            ParsedInsertUpdate ret = new ParsedInsertUpdate(sql, eventReporter);
            ret.setUpdate(true);
            ParsedTable table = table(update.getTable());
            ret.setUpdatedTable(table);
            // Each SET value becomes one select item, in the same order as the result columns, so
            // item i gives the lineage of column i. For example, SET a = s.x, c = 1 gives columns
            // [a, c] and items [s.x as a, 1 as c].
            ParsedSelect values = new ParsedSelect(sql);
            addWithItems(sql, values, update.getWithItemsList());
            // The updated table is a FROM table too, so SET values that read its own columns
            // resolve. The joins before FROM come next, then FROM, then the later joins.
            addFromItem(sql, values, update.getTable());
            if (update.getStartJoins() != null) {
                update.getStartJoins().forEach(join -> addFromItem(sql, values, join.getRightItem()));
            }
            if (update.getFromItem() != null) {
                addFromItem(sql, values, update.getFromItem());
            }
            if (update.getJoins() != null) {
                update.getJoins().forEach(join -> addFromItem(sql, values, join.getRightItem()));
            }
            for (UpdateSet set : update.getUpdateSets()) {
                // For example, SET (a, b) = (SELECT ...) has two columns but one expression. That
                // whole SET is skipped, and the other SETs are still read.
                if (set.getColumns().size() != set.getExpressions().size()) {
                    eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                            "The SET of %s gives its columns one row value; their lineage is left out".formatted(set.getColumns()), getClass());
                    continue;
                }
                for (int i = 0; i < set.getColumns().size(); i++) {
                    InsertUpdateResultColumn column = resultColumn(set.getColumns().get(i).getColumnName(), table);
                    column.setSql(set.getExpressions().get(i).toString());
                    ret.getColumns().add(column);
                    // The target column's name is the item's alias.
                    addSelectItem(sql, values, set.getExpressions().get(i), set.getColumns().get(i).getColumnName());
                }
            }
            ret.setParsedSelect(values);
            return ret;
        });
    }

    @Override
    public Pair<String, String> extractSchemaAndTableFromSelect(String sql) {
        return parse(sql, "SELECT", statement -> {
            // Only a plain SELECT whose first FROM item is a table gives a pair; the schema is
            // null when the table is unqualified. Joins, sub-selects and set operations first give
            // null.
            if (statement instanceof Select select && select.getSelectBody() instanceof PlainSelect plain && plain.getFromItem() instanceof Table table) {
                return Pair.of(table.getSchemaName(), table.getName());
            }
            return null;
        });
    }

    @Override
    public Map<SqlStatementType, List<String>> extractStatementsFromRoutineBody(String routineDefinition) {
        // Splits the routine body without the library and without a time limit.
        return RoutineBodyExtractor.extractStatementsBySplitting(RoutineBodyExtractor.extractBodyFromRoutineDefinition(routineDefinition));
    }

    /**
     * Preprocesses and parses the SQL within the time limit and reads the statement; a statement
     * of another kind, or SQL the library cannot read, gives a warning and null.
     */
    private <T> T parse(String sql, String kind, Function<Statement, T> reader) {
        // A null SQL skips the preprocessor and meets the blank check.
        String processed = sql == null ? null : preprocessor.apply(sql);
        if (StringUtils.isBlank(processed)) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "The %s SQL is empty; no lineage can be read from it".formatted(kind),
                    "The object may not expose its definition to the harvesting user.", getClass());
            return null;
        }
        return executeWithTimeout(sql, () -> {
            try {
                Statement statement = CCJSqlParserUtil.parse(processed,
                        parser -> parser.withTimeOut(timeoutSeconds > 0 ? (timeoutSeconds + 1) * 1000 : Integer.MAX_VALUE));
                if (statement == null) {
                    // The library gives none when stopped at the time limit, which is reported.
                    return null;
                }
                T ret = reader.apply(statement);
                // Also reached when reader finds the right statement without the part it needs, as
                // with a CREATE TABLE with no AS SELECT.
                if (ret == null) {
                    eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                            "Expected a %s statement, not: %s".formatted(kind, StringUtils.abbreviate(sql, 200)), getClass());
                }
                return ret;
            } catch (JSQLParserException | RuntimeException e) {
                if (Thread.currentThread().isInterrupted()) {
                    // Stopped at the time limit, which has been reported.
                    return null;
                }
                // Keeps only the first line of the cause's message, else of the exception's own
                // message; a null message gives an empty reason.
                String reason = StringUtils.defaultString(e.getCause() != null ? e.getCause().getMessage() : e.getMessage()).lines().findFirst().orElse("");
                eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        "Unable to parse %s statement (%s); no lineage is harvested from it: %s".formatted(kind, reason, StringUtils.abbreviate(sql, 200)),
                        "The SQL may use syntax the parser does not support.", getClass());
                return null;
            }
        });
    }

    /**
     * VALUES rows, which read no columns.
     */
    private static boolean isValues(SelectBody body) {
        // A set operation counts as VALUES only when every branch is VALUES. One that mixes in a
        // SELECT is parsed.
        return body instanceof ValuesStatement
                || body instanceof SetOperationList setOperation && setOperation.getSelects().stream().allMatch(ValuesStatement.class::isInstance);
    }

    private ParsedSelect parseSelect(String sql, Select select) {
        return parseSelectBody(sql, select.getSelectBody(), select.getWithItemsList());
    }

    private ParsedSelect parseSelectBody(String sql, SelectBody body, List<WithItem> withItems) {
        ParsedSelect ret;
        if (body instanceof SetOperationList setOperation) {
            // The first branch becomes the returned select, and the later branches are added to
            // it. Branches get no WITH items; the statement's WITH items attach to the returned
            // select below.
            ret = parseSelectBody(sql, setOperation.getSelects().getFirst(), null);
            setOperation.getSelects().stream().skip(1).forEach(branch -> ret.addSetOperationSelect(parseSelectBody(sql, branch, null)));
        } else {
            ret = new ParsedSelect(sql);
            if (body instanceof PlainSelect plain) {
                if (plain.getFromItem() != null) {
                    addFromItem(sql, ret, plain.getFromItem());
                }
                if (plain.getJoins() != null) {
                    plain.getJoins().forEach(join -> addFromItem(sql, ret, join.getRightItem()));
                }
                for (SelectItem item : plain.getSelectItems()) {
                    if (item instanceof AllColumns) {
                        // Positions are one-based: the next item's position is the current count
                        // plus one. A bare * names no table.
                        ret.addSelectItem(new SelectItemExpression(ret, "*", null, ret.getSelectItemCount() + 1, ParsedColumn.builder().columnName("*").build(), eventReporter));
                    } else if (item instanceof AllTableColumns allTableColumns) {
                        Table table = allTableColumns.getTable();
                        ret.addSelectItem(new SelectItemExpression(ret, item.toString(), null, ret.getSelectItemCount() + 1,
                                ParsedColumn.builder().databaseName(databaseName(table)).schemaName(table.getSchemaName()).tableName(table.getName()).columnName("*").build(), eventReporter));
                    } else if (item instanceof SelectExpressionItem expressionItem) {
                        // Item kinds other than these three add nothing.
                        addSelectItem(sql, ret, expressionItem.getExpression(), expressionItem.getAlias() == null ? null : expressionItem.getAlias().getName());
                    }
                }
            }
        }
        addWithItems(sql, ret, withItems);
        return ret;
    }

    private void addWithItems(String sql, ParsedSelect select, List<WithItem> withItems) {
        if (withItems != null) {
            for (WithItem with : withItems) {
                if (with.getSubSelect() != null) {
                    // A WITH sub-select is parsed with its own nested WITH items. Its column list,
                    // if any, names its result columns.
                    ParsedSelect subSelect = parseSelectBody(sql, with.getSubSelect().getSelectBody(), with.getSubSelect().getWithItemsList());
                    if (with.getWithItemList() != null) {
                        subSelect.setColumnNames(with.getWithItemList().stream().map(Object::toString).toList());
                    }
                    select.addWithSubSelect(with.getName(), subSelect);
                }
            }
        }
    }

    private void addFromItem(String sql, ParsedSelect select, FromItem item) {
        String alias = item.getAlias() == null ? null : item.getAlias().getName();
        if (item instanceof Table table) {
            // The key is the alias, else the bare table name without schema or database.
            select.addFromTable(alias != null ? alias : table.getName(), table(table));
        } else if (item instanceof SubSelect subSelect) {
            // An unaliased sub-select is named from the number of entries already in the FROM
            // order. For example, after two entries it becomes subselect3.
            select.addInnerSubSelect(alias != null ? alias : "subselect" + (select.getFromTablesOrder().size() + 1),
                    parseSelectBody(sql, subSelect.getSelectBody(), subSelect.getWithItemsList()));
        } else if (item instanceof LateralSubSelect lateral) {
            select.addInnerSubSelect(alias != null ? alias : "subselect" + (select.getFromTablesOrder().size() + 1),
                    parseSelectBody(sql, lateral.getSubSelect().getSelectBody(), lateral.getSubSelect().getWithItemsList()));
        } else if (item instanceof SubJoin subJoin) {
            // A parenthesised join is flattened into the same select; its join conditions are not
            // read here.
            addFromItem(sql, select, subJoin.getLeft());
            subJoin.getJoinList().forEach(join -> addFromItem(sql, select, join.getRightItem()));
        } else if (item instanceof ParenthesisFromItem parenthesis) {
            // FROM items of other kinds, such as table functions, add nothing.
            addFromItem(sql, select, parenthesis.getFromItem());
        }
    }

    /**
     * A column reference, or a calculated column with the columns and sub-selects of its
     * expression; the sub-selects are also the select's expression subqueries.
     */
    private void addSelectItem(String sql, ParsedSelect select, Expression expression, String alias) {
        // Taken before the item is added, so it is this item's one-based position.
        int position = select.getSelectItemCount() + 1;
        // A lone positional parameter is not a column reference. It falls through to the visitor,
        // which finds no columns, so it becomes a calculated item that reads none.
        if (expression instanceof Column column && !isParameter(column)) {
            select.addSelectItem(new SelectItemExpression(select, column.toString(), alias, position, parsedColumn(column), eventReporter));
            return;
        }
        List<ParsedColumn> columns = new ArrayList<>();
        List<ParsedSelect> subqueries = new ArrayList<>();
        // Walks the whole expression tree. Because visit(SubSelect) is overridden, columns inside
        // a sub-select stay in that sub-select's own parse instead of this item's columns.
        expression.accept(new ExpressionVisitorAdapter() {
            @Override
            public void visit(Column column) {
                if (!isParameter(column)) {
                    columns.add(parsedColumn(column));
                }
            }

            @Override
            public void visit(SubSelect subSelect) {
                ParsedSelect subquery = parseSelectBody(sql, subSelect.getSelectBody(), subSelect.getWithItemsList());
                subqueries.add(subquery);
                select.addExpressionSubquery(subquery);
            }
        });
        // The item's text is the library's rendering of the expression, which may differ from the
        // source in spacing or case.
        select.addSelectItem(new SelectItemExpression(select, expression.toString(), alias, position, columns, subqueries, eventReporter));
    }

    /**
     * A routine's positional parameter ($1), which the library reads as a column.
     */
    private static boolean isParameter(Column column) {
        // Only an unqualified name of $ followed by digits counts. For example, $2 matches, while
        // $x and t.$1 do not.
        return (column.getTable() == null || column.getTable().getName() == null) && column.getColumnName().matches("\\$\\d+");
    }

    private static ParsedColumn parsedColumn(Column column) {
        Table table = column.getTable();
        return ParsedColumn.builder()
                .databaseName(table == null ? null : databaseName(table))
                .schemaName(table == null ? null : table.getSchemaName())
                .tableName(table == null ? null : table.getName())
                .columnName(column.getColumnName())
                .build();
    }

    private static ParsedTable table(Table table) {
        return ParsedTable.builder().databaseName(databaseName(table)).schemaName(table.getSchemaName()).name(table.getName()).build();
    }

    private static String databaseName(Table table) {
        // A blank database part counts as none.
        return table.getDatabase() == null ? null : StringUtils.trimToNull(table.getDatabase().getDatabaseName());
    }

    private static InsertUpdateResultColumn resultColumn(String name, ParsedTable table) {
        // The database location is left unset.
        return InsertUpdateResultColumn.builder().name(name).tableName(table.getName()).schemaName(table.getSchemaName()).databaseName(table.getDatabaseName()).build();
    }
}
