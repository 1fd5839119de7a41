/*
 * Walks a Databricks INSERT or UPDATE parse tree and fills one caller-supplied ParsedInsertUpdate
 * with the target table, one result column per target column and, for INSERT, the separately
 * parsed SELECT. Each visit method sets the updated table before building columns, because
 * buildResultColumn copies whatever table is current into every column it creates. An INSERT
 * enters through visitSingleInsertQuery, which dispatches the INSERT INTO or OVERWRITE clause and
 * then reparses the query text. Each UPDATE assignment gets its own expression extractor. Problems
 * do not throw; they become Lineage warnings, and whatever was already collected stays in the
 * result.
 */
package org.garvora.collectors.databricks.parsing.antlr;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.jdbc.parsing.InsertUpdateResultColumn;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.antlr.AntlrParserUtil;
import org.garvora.events.EventReporter;

/**
 * ANTLR visitor that extracts lineage from Databricks INSERT/UPDATE statements.
 *
 * <p>Handles three statement types:</p>
 * <ul>
 *   <li><strong>INSERT INTO</strong> - Extracts target table and target columns</li>
 *   <li><strong>INSERT OVERWRITE</strong> - Extracts target table and target columns</li>
 *   <li><strong>UPDATE SET</strong> - Extracts assignments (column = expression)</li>
 * </ul>
 *
 * <p>Example INSERT INTO:</p>
 * <pre>
 * INSERT INTO customer_history
 * SELECT name FROM customer_source
 * </pre>
 *
 * <p>Example UPDATE SET:</p>
 * <pre>
 * UPDATE inventory
 * SET quantity = quantity - 1,
 *     last_updated = CURRENT_TIMESTAMP()
 * WHERE product_id = 123
 * </pre>
 *
 * <p>The INSERT visitor uses {@link DatabricksAntlrParser} to parse the embedded
 * SELECT clause and reports a warning if it cannot be parsed.</p>
 */
@Slf4j
public class DatabricksInsertUpdateVisitor extends SqlBaseParserBaseVisitor<Void> {

    /**
     * Shared output object: every visit method writes into it, and the caller reads it after the
     * visit, so one visitor instance serves one statement.
     */
    private final ParsedInsertUpdate parsedInsertUpdate;
    private final EventReporter eventReporter;
    /**
     * Used only to reparse the SELECT embedded in an INSERT; UPDATE expressions go through
     * DatabricksExpressionColumnExtractor instead.
     */
    private final DatabricksAntlrParser parser;


    /**
     * Creates a new visitor with the specified result container.
     *
     * @param parsedInsertUpdate Container that will be populated with parsing results
     * @param eventReporter Reporter for parsing warnings and errors
     * @param parser Parser used for the embedded SELECT query
     */
    public DatabricksInsertUpdateVisitor(ParsedInsertUpdate parsedInsertUpdate,
                                          EventReporter eventReporter,
                                          DatabricksAntlrParser parser) {
        this.parsedInsertUpdate = parsedInsertUpdate;
        this.eventReporter = eventReporter;
        this.parser = parser;
    }

    /**
     * Visits INSERT statement.
     *
     * <p>Extracts:</p>
     * <ul>
     *   <li>Target table name from {@code insertInto()} clause</li>
     *   <li>Parses and stores the SELECT query for column lineage via {@code parseSelectStatementInternal}</li>
     * </ul>
     */
    @Override
    public Void visitSingleInsertQuery(SqlBaseParser.SingleInsertQueryContext ctx) {
        // Extract INSERT INTO or INSERT OVERWRITE clause to get target table
        Optional.ofNullable(ctx.insertInto()).ifPresent(this::visit);

        // Parse the SELECT query for column lineage using DatabricksAntlrParser
        if (ctx.query() != null) {
            // The query subtree's text is pulled out and parsed again as a standalone SELECT, so
            // source-column lineage comes from the SELECT parser rather than from this visitor.
            String selectSql = DatabricksAntlrParserUtil.getOriginalText(ctx.query());
            // A null parse result leaves parsedSelect unset and only adds a warning; the target
            // table and any target columns gathered from the insertInto clause stay in the result.
            Optional.ofNullable(parser.parseSelectStatementInternal(selectSql))
                    .ifPresentOrElse(parsedInsertUpdate::setParsedSelect,
                            () -> eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                                    "Failed to parse SELECT query in INSERT statement. Column lineage for this statement may be incomplete.",
                                    DatabricksInsertUpdateVisitor.class));
        }

        // Returning without calling visitChildren means no subtree below this node is visited by
        // this visitor; the query is handled only through the reparse above.
        return null;
    }

    /**
     * Visits INSERT INTO statement.
     *
     * <p>Extracts the target table from identifierReference and the target columns from identifierList.</p>
     */
    @Override
    public Void visitInsertIntoTable(SqlBaseParser.InsertIntoTableContext ctx) {
        // Without a table reference the statement still proceeds, so any listed target columns are
        // built with whatever updated table the result already holds.
        if (ctx.identifierReference() == null) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                    "INSERT INTO statement missing table reference. Column lineage for this statement may be incomplete.",
                    DatabricksInsertUpdateVisitor.class);
        } else {
            // A null extraction result skips the setter, leaving the previous updated table in
            // place instead of overwriting it with null.
            Optional.ofNullable(DatabricksAntlrParserUtil.extractTableFromIdentifierReference(ctx.identifierReference()))
                    .ifPresent(parsedInsertUpdate::setUpdatedTable);
        }

        // Each column of the optional target column list becomes a result column
        Optional.ofNullable(ctx.identifierList())
                .map(SqlBaseParser.IdentifierListContext::identifierSeq)
                .map(seq -> seq.ident)
                .ifPresent(identifiers -> identifiers.stream()
                        .map(SqlBaseParser.ErrorCapturingIdentifierContext::identifier)
                        .map(DatabricksAntlrParserUtil::getIdentifierText)
                        .map(this::buildResultColumn)
                        .forEach(parsedInsertUpdate.getColumns()::add));

        // Only the table and the optional column list are read here. For INSERT INTO t (a, b) this
        // adds result columns a and b for table t, in list order.
        return null;
    }

    /**
     * Visits INSERT OVERWRITE statement.
     *
     * <p>Extracts the target table from identifierReference and the target columns from identifierList.</p>
     */
    @Override
    public Void visitInsertOverwriteTable(SqlBaseParser.InsertOverwriteTableContext ctx) {
        // Same handling as INSERT INTO: the warning is reported, and columns from an identifier
        // list are still added.
        if (ctx.identifierReference() == null) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                    "INSERT OVERWRITE statement missing table reference. Column lineage for this statement may be incomplete.",
                    DatabricksInsertUpdateVisitor.class);
        } else {
            // The table must be set before the column list below is processed, since each result
            // column takes the current updated table.
            Optional.ofNullable(DatabricksAntlrParserUtil.extractTableFromIdentifierReference(ctx.identifierReference()))
                    .ifPresent(parsedInsertUpdate::setUpdatedTable);
        }

        // Each column of the optional target column list becomes a result column
        Optional.ofNullable(ctx.identifierList())
                .map(SqlBaseParser.IdentifierListContext::identifierSeq)
                .map(seq -> seq.ident)
                .ifPresent(identifiers -> identifiers.stream()
                        .map(SqlBaseParser.ErrorCapturingIdentifierContext::identifier)
                        .map(DatabricksAntlrParserUtil::getIdentifierText)
                        .map(this::buildResultColumn)
                        .forEach(parsedInsertUpdate.getColumns()::add));

        // Children are not visited further; the SELECT part was already handed to the parser by
        // visitSingleInsertQuery.
        return null;
    }

    /**
     * Visits UPDATE statement.
     *
     * <p>Extracts:</p>
     * <ul>
     *   <li>Target table name from {@code identifierReference()}</li>
     *   <li>All assignments from {@code setClause()} as ResultColumn entries</li>
     * </ul>
     *
     * <p>Each assignment is processed using {@link DatabricksExpressionColumnExtractor}
     * to extract both source column references and subquery SQL (if assignment contains subquery).</p>
     */
    @Override
    public Void visitUpdateTable(SqlBaseParser.UpdateTableContext ctx) {
        // Extract target table from UPDATE identifierReference
        if (ctx.identifierReference() == null) {
            // The SET clause is still processed after this warning, so assignments become columns
            // without a table taken from this statement.
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                "UPDATE statement missing table reference. Column lineage for this statement may be incomplete.",
                DatabricksInsertUpdateVisitor.class);
        } else {
            // Set before handleUpdateAssignment runs, so every assignment's result column carries
            // this table.
            Optional.ofNullable(DatabricksAntlrParserUtil.extractTableFromIdentifierReference(ctx.identifierReference()))
                .ifPresent(parsedInsertUpdate::setUpdatedTable);
        }

        // Process SET clause - each assignment becomes a ResultColumn
        if (ctx.setClause() != null) {
            // A missing assignment list collapses to null here, so the check below treats an
            // absent list and an empty one the same way.
            List<SqlBaseParser.AssignmentContext> assignments = Optional
                    .ofNullable(ctx.setClause().assignmentList())
                    .map(SqlBaseParser.AssignmentListContext::assignment)
                    .orElse(null);

            // Both cases give a single warning and add no columns; an UPDATE with no SET clause at
            // all gets no warning.
            if (assignments == null || assignments.isEmpty()) {
                eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                    "UPDATE statement has no column assignments. Column lineage for this statement may be incomplete.",
                    DatabricksInsertUpdateVisitor.class);
            } else {
                // Assignments are handled in source order, each adding one result column, so
                // column order matches the SET clause.
                assignments.forEach(this::handleUpdateAssignment);
            }
        }

        return null;
    }

    /**
     * Processes a single assignment in an UPDATE SET clause.
     * Creates a result column entry with extracted sources and subquery info.
     *
     * @param assignmentCtx Parse tree node for a column assignment (e.g., "quantity = quantity - 1")
     */
    private void handleUpdateAssignment(SqlBaseParser.AssignmentContext assignmentCtx) {
        // Validate assignment has both key and value
        if (assignmentCtx.key == null || assignmentCtx.value == null) {
            // Only this assignment is skipped; the forEach caller continues with the remaining
            // ones.
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                "UPDATE assignment missing column name or expression. Column lineage for this statement may be incomplete.",
                DatabricksInsertUpdateVisitor.class);
            return;
        }

        // Extract column name from left side of assignment
        String columnName = DatabricksAntlrParserUtil.getIdentifierText(assignmentCtx.key);

        // Build ResultColumn for this assignment
        InsertUpdateResultColumn resultColumn = buildResultColumn(columnName);
        // The column is added before its sources are filled in; since the list holds this same
        // object, the additions below show up in the result.
        parsedInsertUpdate.getColumns().add(resultColumn);

        // Extract source columns and subquery SQL from right side of assignment
        DatabricksExpressionColumnExtractor extractor = new DatabricksExpressionColumnExtractor();
        // A new extractor per assignment keeps source columns and subquery SQL from one assignment
        // out of the next. For quantity = quantity - 1, the key yields column quantity and the
        // expression quantity - 1 is what gets visited.
        extractor.visit(assignmentCtx.value);

        // Store extracted source columns
        resultColumn.getSourceColumns().addAll(extractor.getSourceColumns());

        // Store subquery SQL if assignment contains (SELECT ...) subquery
        Optional.ofNullable(extractor.getSubSelectSql()).ifPresent(resultColumn::setSql);
    }

    /**
     * Creates a ResultColumn with the specified name in the context of the target table.
     *
     * @param columnName Name of the target column
     * @return A new ResultColumn ready to receive source columns and SQL
     */
    private InsertUpdateResultColumn buildResultColumn(String columnName) {
        // Reads the updated table at call time, so a column built before the table is set keeps
        // the earlier value.
        return AntlrParserUtil.buildInsertUpdateResultColumn(columnName, parsedInsertUpdate.getUpdatedTable());
    }
}
