/*
 * Supplies small helpers for the ANTLR-based SQL parsing code: cutting a rule's original text out
 * of the input, and splitting dotted table or column names into database, schema, table and column
 * parts. The split parts are then copied into the builders of ParsedTableReference, ParsedTable,
 * ParsedColumn, SourceColumn or InsertUpdateResultColumn. Column lists can go straight into a
 * result, or first into the immutable ColumnParts holder and then into a result. checkInterrupted
 * lets long parsing loops stop with a CancellationException once their thread has been
 * interrupted.
 */
package org.garvora.collectors.jdbc.parsing.antlr;

import java.util.List;
import java.util.concurrent.CancellationException;

import lombok.Value;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.misc.Interval;
import org.garvora.collectors.jdbc.parsing.InsertUpdateResultColumn;
import org.garvora.collectors.jdbc.parsing.ParsedColumn;
import org.garvora.collectors.jdbc.parsing.ParsedTable;
import org.garvora.collectors.jdbc.parsing.ParsedTableReference;
import org.garvora.collectors.jdbc.parsing.SourceColumn;

/**
 * Utility class for common ANTLR parsing operations.
 * Provides essential functionality for text extraction, table name parsing,
 * timeout handling, and object construction.
 */
public final class AntlrParserUtil {

    /**
     * Extract original SQL text from ANTLR context while preserving whitespace and formatting.
     * 
     * @param ctx The ParserRuleContext
     * @return The original text with whitespace preserved
     */
    public static String getOriginalText(ParserRuleContext ctx) {
        // With both boundary tokens present, the text is cut from the character stream between the
        // start token's first character and the stop token's last. Whitespace and hidden-channel
        // text between tokens therefore survive, so "a  +  b" comes back as written rather than as
        // "a+b".
        if (ctx.getStart() != null && ctx.getStop() != null) {
            return ctx.getStart().getInputStream().getText(
                new Interval(ctx.getStart().getStartIndex(), ctx.getStop().getStopIndex())
            );
        }
        // Without both tokens there is no character range to cut, so this falls back to getText,
        // which joins the children's token text and loses the spacing between tokens.
        return ctx.getText();
    }

    /**
     * Parse a qualified table name string into a ParsedTableReference.
     * Handles database.schema.table, schema.table, and table formats.
     * 
     * @param qualifiedName The qualified table name string
     * @return ParsedTableReference with parsed components
     */
    public static ParsedTableReference parseQualifiedTableName(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        // The split is on a literal dot, and the parts are read from the end: "db.sch.t" gives
        // database db, schema sch, table t; "sch.t" gives schema sch and no database; "t" gives
        // only the table. For four parts "a.b.c.d", database is a, schema c and table d, while b
        // appears only in fullyQualifiedName, which keeps the input string unchanged.
        String[] parts = qualifiedName.split("\\.");
        String databaseName = parts.length >= 3 ? parts[0] : null;
        String schemaName = parts.length >= 2 ? parts[parts.length - 2] : null;
        String tableName = parts[parts.length - 1];
        return ParsedTableReference.builder()
            .tableName(tableName)
            .schemaName(schemaName)
            .databaseName(databaseName)
            .alias(null)
            .fullyQualifiedName(qualifiedName)
            .build();
    }

    /**
     * Parse a qualified table name string into a ParsedTable.
     * 
     * @param qualifiedName The qualified table name string
     * @return ParsedTable with parsed components
     */
    public static ParsedTable parseQualifiedTableNameAsTable(String qualifiedName) {
        if (qualifiedName == null) {
            return null;
        }
        // Uses the same splitting rule as parseQualifiedTableName, but the result carries no alias
        // or full name.
        String[] parts = qualifiedName.split("\\.");
        String databaseName = parts.length >= 3 ? parts[0] : null;
        String schemaName = parts.length >= 2 ? parts[parts.length - 2] : null;
        String tableName = parts[parts.length - 1];
        return ParsedTable.builder()
            .databaseName(databaseName)
            .schemaName(schemaName)
            .name(tableName)
            .build();
    }

    /**
     * Helper to create ParsedColumn from parsed parts.
     * Handles different qualification levels (1-4 parts).
     * 
     * @param parts List of column name parts
     * @return ParsedColumn with parsed components
     */
    public static ParsedColumn buildParsedColumnFromParts(List<String> parts) {
        if (parts == null || parts.isEmpty()) {
            return null;
        }
        String databaseName = null;
        String schemaName = null;
        String tableName = null;
        String columnName;
        
        // Parts are matched by count from the front: four give database, schema, table and column;
        // three drop the database; two give table and column. Any other size, including five or
        // more, reaches the else branch and uses only the first element as the column name, unlike
        // extractColumnPartsFromList, which reads from the end.
        if (parts.size() == 4) {
            databaseName = parts.get(0);
            schemaName = parts.get(1);
            tableName = parts.get(2);
            columnName = parts.get(3);
        } else if (parts.size() == 3) {
            schemaName = parts.get(0);
            tableName = parts.get(1);
            columnName = parts.get(2);
        } else if (parts.size() == 2) {
            tableName = parts.get(0);
            columnName = parts.get(1);
        } else {
            columnName = parts.get(0);
        }
        
        return ParsedColumn.builder()
            .databaseName(databaseName)
            .schemaName(schemaName)
            .tableName(tableName)
            .columnName(columnName)
            .build();
    }

    /**
     * Check if the current thread has been interrupted and throw CancellationException if so.
     * This method should be called periodically during parsing to allow interruption
     * of long-running operations due to timeout.
     * 
     * @throws CancellationException if the thread has been interrupted
     */
    public static void checkInterrupted() {
        // Thread.interrupted() clears the interrupt flag as it reads it, so once this throws, the
        // thread is no longer marked interrupted and a second call returns normally.
        if (Thread.interrupted()) {
            throw new CancellationException("SQL parsing was interrupted due to timeout");
        }
    }

    /**
     * Helper to create InsertUpdateResultColumn.
     *
     * @param columnName the column name
     * @param table the table (can be null)
     * @return InsertUpdateResultColumn object
     */
    public static InsertUpdateResultColumn buildInsertUpdateResultColumn(String columnName, ParsedTable table) {
        // A null table leaves all three qualifier fields null; only the column name is always
        // passed on.
        return InsertUpdateResultColumn.builder()
            .name(columnName)
            .tableName(table != null ? table.getName() : null)
            .schemaName(table != null ? table.getSchemaName() : null)
            .databaseName(table != null ? table.getDatabaseName() : null)
            .build();
    }

    /**
     * Helper to properly extract column components from a list of parts.
     * Handles different qualification levels (1-4 parts).
     * 
     * @param parts List of column name parts
     * @return ColumnParts object with separated components
     */
    public static ColumnParts extractColumnPartsFromList(List<String> parts) {
        String databaseName = null;
        String schemaName = null;
        String tableName = null;
        String columnName = null;
        
        // Null or empty input gives a ColumnParts with every field null rather than a null result,
        // so callers need no null check; the build methods below then return null because
        // columnName is null.
        if (parts == null || parts.isEmpty()) {
            return new ColumnParts(databaseName, schemaName, tableName, columnName);
        }
        
        int size = parts.size();
        // The last element is always the column and the qualifiers come before it, so ["s", "t",
        // "c"] gives schema s, table t and column c; with five elements the first one is ignored.
        columnName = parts.get(size - 1);
        tableName = size >= 2 ? parts.get(size - 2) : null;
        schemaName = size >= 3 ? parts.get(size - 3) : null;
        databaseName = size >= 4 ? parts.get(size - 4) : null;
        
        return new ColumnParts(databaseName, schemaName, tableName, columnName);
    }

    /**
     * Helper to create ParsedColumn from ColumnParts.
     * 
     * @param parts ColumnParts object
     * @return ParsedColumn or null if parts is invalid
     */
    public static ParsedColumn buildParsedColumnFromColumnParts(ColumnParts parts) {
        // A missing column name makes the parts invalid even when qualifiers are present.
        if (parts == null || parts.getColumnName() == null) {
            return null;
        }
        return ParsedColumn.builder()
            .databaseName(parts.getDatabaseName())
            .schemaName(parts.getSchemaName())
            .tableName(parts.getTableName())
            .columnName(parts.getColumnName())
            .build();
    }

    /**
     * Helper to create SourceColumn from ColumnParts.
     * 
     * @param parts ColumnParts object
     * @return SourceColumn or null if parts is invalid
     */
    public static SourceColumn buildSourceColumnFromColumnParts(ColumnParts parts) {
        if (parts == null || parts.getColumnName() == null) {
            return null;
        }
        return SourceColumn.builder()
            .name(parts.getColumnName())
            .tableName(parts.getTableName())
            .schemaName(parts.getSchemaName())
            .databaseName(parts.getDatabaseName())
            .build();
    }

    /**
     * Helper to create SourceColumn from parts list.
     * Handles different qualification levels (1-4 parts).
     * 
     * @param parts List of column name parts
     * @return SourceColumn or null if parts is invalid
     */
    public static SourceColumn buildSourceColumnFromParts(List<String> parts) {
        // The two steps combine so that null or empty input produces a null SourceColumn.
        ColumnParts columnParts = extractColumnPartsFromList(parts);
        return buildSourceColumnFromColumnParts(columnParts);
    }

    /**
     * Data class to hold separated column name components.
     */
    @Value
    public static class ColumnParts {
        String databaseName;
        String schemaName;
        String tableName;
        String columnName;
    }
}
