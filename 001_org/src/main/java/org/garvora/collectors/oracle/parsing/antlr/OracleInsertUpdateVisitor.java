/*
 * Fills a ParsedInsertUpdate from a PL/SQL INSERT or UPDATE tree: it records the target table,
 * builds one result column per target column, and attaches source columns or subquery SQL. For
 * INSERT ... SELECT, the SELECT text goes back through the owning OracleAntlrParser and is stored
 * as the parsed select. The target table must be set before any result column is built, because
 * every column is created against the table already stored on parsedInsertUpdate.
 */
package org.garvora.collectors.oracle.parsing.antlr;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.antlr.v4.runtime.RuleContext;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.jdbc.parsing.InsertUpdateResultColumn;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.ParsedTable;
import org.garvora.collectors.jdbc.parsing.antlr.AntlrParserUtil;
import org.garvora.events.EventReporter;

@Slf4j
public class OracleInsertUpdateVisitor extends PlSqlParserBaseVisitor<Void> {

    /**
     * The object that receives all results; it is created by the caller and changed in place.
     */
    private final ParsedInsertUpdate parsedInsertUpdate;
    private final EventReporter eventReporter;
    /**
     * Used only to parse the SELECT of an INSERT ... SELECT with the same dialect.
     */
    private final OracleAntlrParser parser;

    public OracleInsertUpdateVisitor(ParsedInsertUpdate parsedInsertUpdate, EventReporter eventReporter,
                                     OracleAntlrParser parser) {
        this.parsedInsertUpdate = parsedInsertUpdate;
        this.eventReporter = eventReporter;
        this.parser = parser;
    }

    @Override
    public Void visitInsert_statement(PlSqlParser.Insert_statementContext ctx) {
        if (ctx.single_table_insert() != null) {
            visit(ctx.single_table_insert());
        } else if (ctx.multi_table_insert() != null) {
            // Multi-table inserts are warned about but still visited, so any nested rules this
            // visitor handles can still record what they find.
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Oracle multi-table INSERT statement detected but not fully supported for lineage extraction. " +
                            "Only single-table INSERT statements are cataloged.", getClass());
            visit(ctx.multi_table_insert());
        }
        return null;
    }

    @Override
    public Void visitSingle_table_insert(PlSqlParser.Single_table_insertContext ctx) {
        if (ctx.insert_into_clause() != null) {
            // Visiting the into clause first sets the updated table, which extractColumnNames then
            // needs when it builds each result column.
            visit(ctx.insert_into_clause());
        }
        if (ctx.insert_into_clause() != null && ctx.insert_into_clause().paren_column_list() != null) {
            extractColumnNames(ctx.insert_into_clause().paren_column_list());
        }
        if (ctx.select_statement() != null) {
            String selectSql = AntlrParserUtil.getOriginalText(ctx.select_statement());
            // A null parse result leaves any existing parsed select unchanged instead of clearing
            // it.
            Optional.ofNullable(parser.parseSelectStatementInternal(selectSql))
                    .ifPresent(parsedInsertUpdate::setParsedSelect);
        }
        return null;
    }

    @Override
    public Void visitInsert_into_clause(PlSqlParser.Insert_into_clauseContext ctx) {
        if (ctx.general_table_ref() != null) {
            // The table may be null when the target is not a plain table name, and that null is
            // still stored.
            ParsedTable table = extractTableFromGeneralTableRef(ctx.general_table_ref());
            parsedInsertUpdate.setUpdatedTable(table);
        }
        return null;
    }

    @Override
    public Void visitUpdate_statement(PlSqlParser.Update_statementContext ctx) {
        if (ctx.general_table_ref() != null) {
            // The table is set before the SET clause is visited, so each result column built there
            // is tied to this table.
            ParsedTable table = extractTableFromGeneralTableRef(ctx.general_table_ref());
            parsedInsertUpdate.setUpdatedTable(table);
        }
        if (ctx.update_set_clause() != null) {
            visit(ctx.update_set_clause());
        }
        return null;
    }

    @Override
    public Void visitColumn_based_update_set_clause(PlSqlParser.Column_based_update_set_clauseContext ctx) {
        // Handles the two SET forms: col = expr gives a column with expression sources, and (c1,
        // c2) = (subquery) gives columns that carry the subquery text.
        if (ctx.column_name() != null && ctx.expression() != null) {
            handleUpdateColumnSet(ctx.column_name(), ctx.expression());
        } else if (ctx.paren_column_list() != null && ctx.subquery() != null) {
            handleUpdateColumnsFromSubquery(ctx.paren_column_list(), ctx.subquery());
        }
        return null;
    }

    private void handleUpdateColumnSet(PlSqlParser.Column_nameContext columnNameCtx,
                                       PlSqlParser.ExpressionContext exprCtx) {
        InsertUpdateResultColumn resultColumn = buildResultColumn(columnNameCtx.getText());
        // The column is added before the extractor runs; the list holds this same object, so the
        // sources added later still appear in the result.
        parsedInsertUpdate.getColumns().add(resultColumn);

        OracleExpressionColumnExtractor extractor = new OracleExpressionColumnExtractor();
        // A fresh extractor per expression keeps sources from one SET item out of another; for SET
        // total = price * qty, total gets price and qty as sources.
        extractor.visit(exprCtx);

        resultColumn.getSourceColumns().addAll(extractor.getSourceColumns());
        Optional.ofNullable(extractor.getSubSelectSql()).ifPresent(resultColumn::setSql);
    }

    private void handleUpdateColumnsFromSubquery(PlSqlParser.Paren_column_listContext columnListCtx,
                                                 PlSqlParser.SubqueryContext subqueryCtx) {
        if (columnListCtx.column_list() != null && columnListCtx.column_list().column_name() != null) {
            List<PlSqlParser.Column_nameContext> columns = columnListCtx.column_list().column_name();
            String subquerySql = AntlrParserUtil.getOriginalText(subqueryCtx);

            // Every listed column gets the same subquery text and no source columns; SET (a, b) =
            // (SELECT x, y FROM t) yields a and b, each with that SELECT's text.
            columns.forEach(columnCtx -> {
                InsertUpdateResultColumn resultColumn = buildResultColumn(columnCtx.getText());
                resultColumn.setSql(subquerySql);
                parsedInsertUpdate.getColumns().add(resultColumn);
            });
        }
    }

    private void extractColumnNames(PlSqlParser.Paren_column_listContext parenColumnListCtx) {
        if (parenColumnListCtx.column_list() != null && parenColumnListCtx.column_list().column_name() != null) {
            // Columns keep the order of the list, and a duplicate name adds a second result
            // column.
            parenColumnListCtx.column_list().column_name().stream().map(RuleContext::getText)
                    .map(this::buildResultColumn)
                    .forEach(parsedInsertUpdate.getColumns()::add);
        }
    }

    private ParsedTable extractTableFromGeneralTableRef(PlSqlParser.General_table_refContext ctx) {
        ParsedTable result = null;
        // Only a tableview name gives a table; any other DML target expression gives null.
        if (ctx.dml_table_expression_clause() != null) {
            PlSqlParser.Dml_table_expression_clauseContext tableExprCtx = ctx.dml_table_expression_clause();
            if (tableExprCtx.tableview_name() != null) {
                String tableName = tableExprCtx.tableview_name().getText();
                result = AntlrParserUtil.parseQualifiedTableNameAsTable(tableName);
            }
        }
        return result;
    }

    private InsertUpdateResultColumn buildResultColumn(String columnName) {
        // Reads the table stored at call time, so calling this before the table is set ties the
        // column to null.
        return AntlrParserUtil.buildInsertUpdateResultColumn(columnName, parsedInsertUpdate.getUpdatedTable());
    }
}
