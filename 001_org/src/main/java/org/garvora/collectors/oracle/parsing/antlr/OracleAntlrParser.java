/*
 * Supplies the PL/SQL grammar to the shared ANTLR lineage parser by overriding its hooks. Each
 * parse hook builds a fresh lexer and parser over the SQL text and calls the grammar rule for one
 * statement kind. The extract hooks pull the embedded query out of CREATE VIEW and CREATE TABLE
 * trees and return null when there is none. The visit hooks fill a new ParsedSelect or
 * ParsedInsertUpdate through the Oracle visitors, and the insert/update visitor is given this
 * parser so it can parse nested SELECTs.
 */
package org.garvora.collectors.oracle.parsing.antlr;

import lombok.extern.slf4j.Slf4j;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.tree.ParseTree;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.antlr.AbstractAntlrSqlParser;
import org.garvora.collectors.jdbc.parsing.antlr.AntlrSyntaxErrorListener;
import org.garvora.collectors.jdbc.parsing.antlr.InterruptibleTokenStream;
import org.garvora.events.EventReporter;

/**
 * A parser for extracting lineage from Oracle SQL statements.
 */
@Slf4j
public class OracleAntlrParser extends AbstractAntlrSqlParser {

    public OracleAntlrParser(EventReporter eventReporter) {
        // Uses a default timeout of 60 seconds, which is passed to the base class like an explicit
        // one.
        this(eventReporter, 60);
    }

    public OracleAntlrParser(EventReporter eventReporter, int timeoutSeconds) {
        super(eventReporter, timeoutSeconds);
    }

    @Override
    protected ParseTree parseSelectTree(String sql, AntlrSyntaxErrorListener errorListener) {
        // A new parser is built for every call, so no parser state carries over between
        // statements.
        PlSqlParser parser = createParser(sql, errorListener);
        return parser.select_only_statement();
    }

    @Override
    protected ParseTree parseCreateViewTree(String sql, AntlrSyntaxErrorListener errorListener) {
        PlSqlParser parser = createParser(sql, errorListener);
        return parser.create_view();
    }

    @Override
    protected ParseTree extractQueryFromCreateView(ParseTree createViewTree) {
        // Any tree that is not a Create_viewContext yields null, and so does a view context
        // without a select_only_statement.
        ParseTree result = null;
        if (createViewTree instanceof PlSqlParser.Create_viewContext createViewContext) {
            result = createViewContext.select_only_statement();
        }
        return result;
    }

    @Override
    protected ParseTree parseCreateTableTree(String sql, AntlrSyntaxErrorListener errorListener) {
        PlSqlParser parser = createParser(sql, errorListener);
        return parser.create_table();
    }

    /**
     * Only relational tables are searched; object and XML table forms, or a table with no AS
     * query, yield null.
     */
    @Override
    protected ParseTree extractQueryFromCreateTable(ParseTree createTableTree) {
        ParseTree result = null;
        if (createTableTree instanceof PlSqlParser.Create_tableContext createTableContext) {
            if (createTableContext.relational_table() != null) {
                PlSqlParser.Relational_tableContext relationalTable = createTableContext.relational_table();
                if (relationalTable.relational_table_properties() != null) {
                    // The first property with a select_only_statement wins and the loop stops, so
                    // for CREATE TABLE t AS SELECT a FROM s the result is the SELECT a FROM s
                    // subtree.
                    for (var property : relationalTable.relational_table_properties().relational_table_property()) {
                        if (property.table_properties() != null &&
                                property.table_properties().select_only_statement() != null) {
                            result = property.table_properties().select_only_statement();
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected ParseTree parseInsertTree(String sql, AntlrSyntaxErrorListener errorListener) {
        PlSqlParser parser = createParser(sql, errorListener);
        return parser.insert_statement();
    }

    @Override
    protected ParseTree parseUpdateTree(String sql, AntlrSyntaxErrorListener errorListener) {
        PlSqlParser parser = createParser(sql, errorListener);
        return parser.update_statement();
    }

    @Override
    protected ParsedSelect visitSelectTree(String sql, ParseTree tree) {
        // The visitor writes into result as it walks, so the object returned is the one it filled
        // in place.
        ParsedSelect result = new ParsedSelect(sql);
        OracleParseTreeVisitor visitor = new OracleParseTreeVisitor(result, eventReporter);
        visitor.visit(tree);
        return result;
    }

    @Override
    protected ParsedInsertUpdate visitInsertTree(String sql, ParseTree context) {
        ParsedInsertUpdate result = new ParsedInsertUpdate(sql, eventReporter);
        // Passing this parser lets the visitor parse the SELECT part of an INSERT ... SELECT
        // through the same dialect.
        OracleInsertUpdateVisitor visitor = new OracleInsertUpdateVisitor(result, eventReporter, this);
        visitor.visit(context);
        return result;
    }

    @Override
    protected ParsedInsertUpdate visitUpdateTree(String sql, ParseTree context) {
        // UPDATE uses the same visitor as INSERT; the visitor's own overrides pick the statement
        // kind from the tree it is given.
        ParsedInsertUpdate result = new ParsedInsertUpdate(sql, eventReporter);
        OracleInsertUpdateVisitor visitor = new OracleInsertUpdateVisitor(result, eventReporter, this);
        visitor.visit(context);
        return result;
    }

    @Override
    protected String dialectSpecificPreprocessing(String sql) {
        // Hook applied to plain statements; it delegates to PreProcessor's database-link helper.
        return PreProcessor.quoteOracleDatabaseLinkReference(sql);
    }

    @Override
    protected String dialectSpecificRoutinePreprocessing(String sql) {
        // Hook applied to routine bodies; unlike the statement hook, it uses PreProcessor's
        // square-bracket helper.
        return PreProcessor.removeSquareBracketsFromTableAndColumnNames(sql);
    }

    @Override
    protected Class<?> getParserClass() {
        // Reports the concrete parser class to the base class.
        return OracleAntlrParser.class;
    }

    private PlSqlParser createParser(String sql, AntlrSyntaxErrorListener errorListener) {
        PlSqlLexer lexer = new PlSqlLexer(CharStreams.fromString(sql));
        InterruptibleTokenStream tokens = new InterruptibleTokenStream(lexer);
        PlSqlParser parser = new PlSqlParser(tokens);
        // ANTLR's default console listeners are removed from both lexer and parser, so lexing and
        // syntax errors reach only errorListener. This must happen before the caller invokes a
        // rule method.
        lexer.removeErrorListeners();
        lexer.addErrorListener(errorListener);
        parser.removeErrorListeners();
        parser.addErrorListener(errorListener);
        return parser;
    }
}
