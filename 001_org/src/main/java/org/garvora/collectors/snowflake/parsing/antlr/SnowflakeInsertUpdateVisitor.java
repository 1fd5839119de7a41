/*
 * Walks a parsed Snowflake INSERT or UPDATE statement and fills the supplied ParsedInsertUpdate
 * with the target table, one result column per written column and, for INSERT, the parsed source
 * query. The target table is always set first, because every result column is built against
 * whatever table the holder already carries. UPDATE assignments are paired by position, and each
 * value expression goes through a fresh ExpressionColumnExtractor to collect its source columns.
 */
package org.garvora.collectors.snowflake.parsing.antlr;

import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.jdbc.parsing.InsertUpdateResultColumn;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.antlr.AntlrParserUtil;
import org.garvora.events.EventReporter;

@Slf4j
public class SnowflakeInsertUpdateVisitor extends SnowflakeParserBaseVisitor<Void> {

    /**
     * Shared output: both visit methods write into this holder instead of returning a value.
     */
    private final ParsedInsertUpdate parsedInsertUpdate;
    private final EventReporter eventReporter;
    private final SnowflakeAntlrParser parser;

    public SnowflakeInsertUpdateVisitor(ParsedInsertUpdate parsedInsertUpdate, EventReporter eventReporter, SnowflakeAntlrParser parser) {
        this.parsedInsertUpdate = parsedInsertUpdate;
        this.eventReporter = eventReporter;
        this.parser = parser;
    }

    @Override
    public Void visitInsert_statement(SnowflakeParser.Insert_statementContext ctx) {
        Optional.ofNullable(ctx.object_name())
                .map(SnowflakeAntlrParserUtil::extractTableFromObjectName)
                .ifPresent(parsedInsertUpdate::setUpdatedTable);

        Optional.ofNullable(ctx.column_list_in_parentheses())
                .map(SnowflakeParser.Column_list_in_parenthesesContext::column_list)
                .map(SnowflakeParser.Column_listContext::column_name)
                .ifPresent(columnNames -> columnNames.stream()
                        .map(colCtx -> buildResultColumn(colCtx.getText()))
                        .forEach(parsedInsertUpdate.getColumns()::add));

        // The query is taken as its original source text and handed back to the parser, so the
        // select is analysed by the full select-statement path and not by this visitor.
        Optional.ofNullable(ctx.query_statement())
                .map(SnowflakeAntlrParserUtil::getOriginalText)
                .map(parser::parseSelectStatementInternal)
                .ifPresent(parsedInsertUpdate::setParsedSelect);

        return null;
    }

    @Override
    public Void visitUpdate_statement(SnowflakeParser.Update_statementContext ctx) {
        Optional.ofNullable(ctx.object_name())
                .map(SnowflakeAntlrParserUtil::extractTableFromObjectName)
                .ifPresent(parsedInsertUpdate::setUpdatedTable);

        List<SnowflakeParser.Column_nameContext> columns = ctx.column_name();
        List<SnowflakeParser.ExprContext> expressions = ctx.expr();

        if (columns == null || expressions == null) {
            return null;
        }

        // Assignments are matched by index: for SET a = b + 1, c = 2, column a gets the sources of
        // b + 1 and c gets those of 2. With unequal counts only a warning is reported, and no
        // columns are added.
        if (columns.size() != expressions.size()) {
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Number of columns and expressions in update statement do not match. Column lineage for this statement may be incomplete.",
                    SnowflakeInsertUpdateVisitor.class);
        } else {
            IntStream.range(0, columns.size())
                    .forEach(i -> handleUpdateColumnSet(columns.get(i), expressions.get(i)));
        }

        return null;
    }

    private void handleUpdateColumnSet(SnowflakeParser.Column_nameContext columnNameCtx, SnowflakeParser.ExprContext exprCtx) {
        InsertUpdateResultColumn resultColumn = buildResultColumn(columnNameCtx.getText());
        parsedInsertUpdate.getColumns().add(resultColumn);

        ExpressionColumnExtractor extractor = new ExpressionColumnExtractor();
        extractor.visit(exprCtx);

        resultColumn.getSourceColumns().addAll(extractor.getSourceColumns());
        Optional.ofNullable(extractor.getSubSelectSql()).ifPresent(resultColumn::setSql);
    }

    private InsertUpdateResultColumn buildResultColumn(String columnName) {
        return AntlrParserUtil.buildInsertUpdateResultColumn(columnName, parsedInsertUpdate.getUpdatedTable());
    }
}
