/*
 * Shared front end for the dialect-specific ANTLR parsers. Each public parse method turns null or
 * empty SQL into a null result, and otherwise runs a final internal method under the inherited
 * timeout wrapper. The internal methods preprocess the text and build a parse tree through a
 * dialect hook with a fresh error listener. They report syntax errors, capped at five, and pass an
 * error-free tree to the dialect visitor. CREATE VIEW and CREATE TABLE first pull the embedded
 * query out of the tree and visit it as a SELECT. Failures become warnings and null results, and
 * timeout cancellations are only logged.
 */
package org.garvora.collectors.jdbc.parsing.antlr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.function.BiFunction;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTree;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.jdbc.parsing.AbstractTimeoutSqlParser;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.RoutineBodyExtractor;
import org.garvora.collectors.jdbc.parsing.SqlStatementType;
import org.garvora.events.EventReporter;
import org.garvora.util.InstrumentationUtil;

/**
 * Abstract parser for all dialect-specific SQL parsers
 * This class should encapsulate all the public methods that other classes can access and provide an entry point.
 */
@Slf4j
public abstract class AbstractAntlrSqlParser extends AbstractTimeoutSqlParser {
    
    /**
     * Maximum number of syntax errors to report in a single warning message
     */
    private static final int MAX_SYNTAX_ERRORS_TO_REPORT = 5;

    /**
     * Constructor for ANTLR SQL parser with configurable timeout.
     *
     * @param eventReporter the event reporter for logging events
     * @param timeoutSeconds the timeout in seconds for parsing operations
     */
    protected AbstractAntlrSqlParser(EventReporter eventReporter, int timeoutSeconds) {
        // The timeout is handed to the superclass, which owns executeWithTimeout and the event
        // reporter used throughout.
        super(eventReporter, timeoutSeconds);
    }

    @Override
    public final ParsedSelect parseSelectStatement(String sql) {
        ParsedSelect result = null;
        // Null or empty SQL yields null without a warning here, unlike the CREATE VIEW and CREATE
        // TABLE entry points.
        if (!StringUtils.isEmpty(sql)) {
            // The internal parse catches its own failures and returns null, so a null result can
            // mean bad syntax, a visitor exception or a cancellation.
            result = executeWithTimeout(sql, () -> parseSelectStatementInternal(sql));
        }
        return result;
    }

    /**
     * Internal method that performs the actual ANTLR parsing without timeout handling.
     * This method is called by the timeout wrapper.
     */
    public final ParsedSelect parseSelectStatementInternal(String sql) {
        return parseStatementInternal(
            sql, 
            "SELECT", 
            this::parseSelectTree, 
            this::visitSelectTree
        );
    }

    @Override
    public final ParsedSelect parseCreateViewStatement(String sql) {
        ParsedSelect result = null;
        if (!StringUtils.isEmpty(sql)) {
            // Only non-empty SQL is wrapped in the timeout; empty input is reported below instead
            // of being parsed.
            result = executeWithTimeout(sql, () -> parseCreateViewStatementInternal(sql));
        } else {
            // This overload carries a second hint text, used to suggest likely reasons the view
            // definition is missing.
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "View SQL definition is null or empty, cannot parse lineage.",
                    "This view may be a system view that does not expose its definition, or the current user may not have access to the view definition. See log for more info.",
                    getParserClass()
            );
        }

        return result;
    }

    protected final ParsedSelect parseCreateViewStatementInternal(String sql) {
        // The last argument is reported only when no query can be extracted and the listener
        // recorded no syntax errors.
        return parseCreateStatementInternal(
            sql,
            "CREATE VIEW",
            this::parseCreateViewTree,
            this::extractQueryFromCreateView,
            "CREATE VIEW statement may be malformed, cannot parse lineage"
        );
    }

    @Override
    public final ParsedSelect parseCreateTableStatement(String sql) {
        ParsedSelect result = null;
        if (!StringUtils.isEmpty(sql)) {
            // The CREATE TABLE flow matches CREATE VIEW: an empty definition warns, and anything
            // else is parsed under the timeout.
            result = executeWithTimeout(sql, () -> parseCreateTableStatementInternal(sql));
        } else {
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "CREATE TABLE SQL definition is null or empty, cannot parse lineage.",
                    "See the log for more information.",
                    getParserClass()
            );
        }
        return result;
    }

    protected final ParsedSelect parseCreateTableStatementInternal(String sql) {
        // A CREATE TABLE without AS SELECT is expected to give a null query tree, which leads to
        // the warning text passed here.
        return parseCreateStatementInternal(
            sql,
            "CREATE TABLE",
            this::parseCreateTableTree,
            this::extractQueryFromCreateTable,
            "CREATE TABLE statement may be malformed or does not contain AS SELECT, cannot parse lineage"
        );
    }

    @Override
    public final ParsedInsertUpdate parseInsertStatements(String sql) {
        ParsedInsertUpdate result = null;
        if (!StringUtils.isEmpty(sql)) {
            // As with SELECT, empty INSERT text returns null silently.
            result = executeWithTimeout(sql, () -> parseInsertStatementInternal(sql));
        }
        return result;
    }

    /**
     * Internal method that performs the actual ANTLR parsing without timeout handling.
     * This method is called by the timeout wrapper.
     */
    protected final ParsedInsertUpdate parseInsertStatementInternal(String sql) {
        return parseStatementInternal(
            sql,
            "INSERT",
            this::parseInsertTree,
            this::visitInsertTree
        );
    }

    @Override
    public final ParsedInsertUpdate parseUpdateStatements(String sql) {
        ParsedInsertUpdate result = null;
        if (!StringUtils.isEmpty(sql)) {
            // UPDATE follows the same silent-null rule for empty input as INSERT.
            result = executeWithTimeout(sql, () -> parseUpdateStatementInternal(sql));
        }
        return result;
    }

    /**
     * Internal method that performs the actual ANTLR parsing without timeout handling.
     * This method is called by the timeout wrapper.
     */
    protected final ParsedInsertUpdate parseUpdateStatementInternal(String sql) {
        return parseStatementInternal(
            sql,
            "UPDATE",
            this::parseUpdateTree,
            this::visitUpdateTree
        );
    }

    /**
     * Handles syntax errors found by the ANTLR error listener.
     * Reports warnings for any syntax errors and returns true if errors were found.
     * 
     * @param errorListener the error listener containing syntax errors
     * @return true if syntax errors were found, false otherwise
     */
    protected final boolean handleSyntaxErrors(AntlrSyntaxErrorListener errorListener) {
        // Returns true whenever the listener holds any error, so callers skip visiting even when a
        // usable tree was built.
        boolean hasErrors = false;
        if (errorListener.hasErrors()) {
            List<String> errors = errorListener.getErrors();
            int errorCount = errors.size();
            
            // Limit the number of errors shown to avoid overwhelming output
            List<String> limitedErrors = errors.stream()
                    .limit(MAX_SYNTAX_ERRORS_TO_REPORT)
                    .toList();
            
            // For example, seven errors give the first five joined with "; " and then " (and 2
            // more errors)"; three errors give all three and no suffix.
            String errorMsg = "SQL ANTLR parsing failed with syntax errors: %s".formatted(String.join("; ", limitedErrors));
            if (errorCount > MAX_SYNTAX_ERRORS_TO_REPORT) {
                errorMsg += " (and %d more errors)".formatted(errorCount - MAX_SYNTAX_ERRORS_TO_REPORT);
            }
            
            // Unlike the exception path below, this report passes null in the position where a
            // caught exception would go.
            eventReporter.reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                errorMsg,
                "Review the SQL query for invalid or unsupported syntax",
                null,
                getParserClass()
            );
            
            hasErrors = true;
        }
        
        return hasErrors;
    }

    /**
     * Generic method to parse SQL statements using ANTLR.
     * This method encapsulates the common parsing pattern used by all parse methods.
     * 
     * @param sql the SQL statement to parse
     * @param statementType the type of statement being parsed for logging purposes
     * @param parseTreeFunction function to parse the SQL into a tree structure
     * @param visitFunction function to visit the tree and build the result
     * @param <T> the type of result to return
     * @return the parsed result, or null if parsing fails
     */
    protected final <T> T parseStatementInternal(String sql, String statementType, 
                                                 BiFunction<String, AntlrSyntaxErrorListener, ParseTree> parseTreeFunction,
                                                 BiFunction<String, ParseTree, T> visitFunction) {
        T result = null;
        InstrumentationUtil.start("parsing %s statement".formatted(statementType));
        try {
            // The tree is built from the preprocessed text, but the visitor receives the original
            // sql, so anything it copies from the text keeps the caller's casing and quoting.
            String processedSql = preprocessSql(sql);
            log.debug("Processing {}: {}", statementType, processedSql);

            // A new listener per call keeps errors from one statement out of the next.
            AntlrSyntaxErrorListener errorListener = new AntlrSyntaxErrorListener();
            ParseTree tree = parseTreeFunction.apply(processedSql, errorListener);
            
            // Errors are reported before any visiting; any recorded error leaves result null.
            boolean hasErrors = handleSyntaxErrors(errorListener);
            
            if (!hasErrors) {
                result = visitFunction.apply(sql, tree);
            }
        } catch (CancellationException e) {
            // This is expected when the timeout wrapper cancels the future
            log.debug("SQL parsing of {} statement was cancelled after timeout", statementType);
            // Return null result
        } catch (Exception e) {
            // Any other failure, in the tree function or the visitor, is reported with the full
            // original SQL and the exception, and null is returned.
            eventReporter.reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                "Unable to parse %s statement: %s".formatted(statementType.toLowerCase(), sql),
                "Review the SQL query for invalid or unsupported syntax",
                e,
                getParserClass()
            );
        } finally {
            // Runs on every path, so each start above is paired with an end, even after
            // cancellation or an exception.
            InstrumentationUtil.end();
        }
        return result;
    }

    /**
     * Generic method to extract and parse SELECT queries from CREATE VIEW or CREATE TABLE statements.
     * This method encapsulates the common parsing pattern used by parseCreateViewStatementInternal and parseCreateTableStatementInternal.
     * 
     * @param sql the SQL statement to parse
     * @param statementType the type of statement being parsed for logging purposes
     * @param parseCreateTreeFunction function to parse the CREATE statement into a tree structure
     * @param extractQueryFunction function to extract the SELECT query from the CREATE statement tree
     * @param nullQueryWarning warning message to show when SELECT query is null
     * @return the parsed result, or null if parsing fails
     */
    protected final ParsedSelect parseCreateStatementInternal(String sql, String statementType,
                                                              BiFunction<String, AntlrSyntaxErrorListener, ParseTree> parseCreateTreeFunction,
                                                              Function<ParseTree, ParseTree> extractQueryFunction,
                                                              String nullQueryWarning) {
        // Stays null unless an extracted query tree is visited without error.
        ParsedSelect result = null;
        InstrumentationUtil.start("parsing %s statement".formatted(statementType));
        try {
            String processedSql = preprocessSql(sql);
            log.debug("Processing {}: {}", statementType, processedSql);

            // First parse the CREATE statement to extract the SELECT
            AntlrSyntaxErrorListener errorListener = new AntlrSyntaxErrorListener();
            // Syntax errors in the whole CREATE statement are gathered here, but they are reported
            // only in the branches below.
            ParseTree createTree = parseCreateTreeFunction.apply(processedSql, errorListener);
            
            // Extract the SELECT query from the CREATE statement
            ParseTree queryTree = extractQueryFunction.apply(createTree);
            
            // The extractor returns null when it finds no query, for example a CREATE TABLE
            // without AS SELECT.
            if (queryTree != null) {
                // Check if the extracted query has syntax errors
                boolean hasQueryErrors = queryTree instanceof ParserRuleContext ruleContext && ruleContext.exception != null;
                
                // Only the exception recorded on the root rule of the extracted query blocks
                // visiting; listener errors elsewhere in the statement are not checked on this
                // path and are not reported.
                if (!hasQueryErrors) {
                    // Now parse the extracted SELECT query
                    result = visitSelectTree(sql, queryTree);
                } else {
                    // The extracted query has syntax errors, report them
                    handleSyntaxErrors(errorListener);
                }
            } else {
                // If we can't extract a valid query, report errors if any
                if (!handleSyntaxErrors(errorListener)) {
                    // No errors found but still can't parse - this is suspicious and should be reported
                    eventReporter.reportWarning(
                        KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                        nullQueryWarning,
                        "See the log for more information.",
                        getParserClass()
                    );
                }
            }
        } catch (CancellationException e) {
            // This is expected when the timeout wrapper cancels the future
            log.debug("SQL parsing of {} statement was cancelled after timeout", statementType);
            // Return null result
        } catch (Exception e) {
            // Exceptions from extraction or visiting are reported like those in
            // parseStatementInternal, with the full original SQL.
            eventReporter.reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                "Unable to parse %s statement: %s".formatted(statementType.toLowerCase(), sql),
                "Review the SQL query for invalid or unsupported syntax",
                e,
                getParserClass()
            );
        } finally {
            InstrumentationUtil.end();
        }
        return result;
    }

    // Abstract methods for dialect-specific tree parsing functions

    /**
     * Dialect-specific method to parse SELECT statements
     */
    protected abstract ParseTree parseSelectTree(String processedSql, AntlrSyntaxErrorListener errorListener);

    /**
     * Method to parse CREATE VIEW statements
     */
    protected abstract ParseTree parseCreateViewTree(String processedSql, AntlrSyntaxErrorListener errorListener);
    
    /**
     * Method to extract SELECT query from CREATE VIEW parse tree
     * Returns the SELECT query tree, or null if none can be extracted
     */
    protected abstract ParseTree extractQueryFromCreateView(ParseTree createViewTree);

    /**
     * Method to parse CREATE TABLE statements
     */
    protected abstract ParseTree parseCreateTableTree(String processedSql, AntlrSyntaxErrorListener errorListener);
    
    /**
     * Method to extract SELECT query from CREATE TABLE parse tree
     * Returns the SELECT query tree, or null if none can be extracted
     */
    protected abstract ParseTree extractQueryFromCreateTable(ParseTree createTableTree);

    /**
     * Method to parse INSERT statements
     */
    protected abstract ParseTree parseInsertTree(String processedSql, AntlrSyntaxErrorListener errorListener);

    /**
     * Method to parse UPDATE statements
     */
    protected abstract ParseTree parseUpdateTree(String processedSql, AntlrSyntaxErrorListener errorListener);

    // Abstract methods for dialect-specific visitor functions

    /**
     * Dialect-specific method to visit SELECT tree
     */
    protected abstract ParsedSelect visitSelectTree(String originalSql, ParseTree tree);

    /**
     * Dialect-specific method to visit INSERT tree
     */
    protected abstract ParsedInsertUpdate visitInsertTree(String originalSql, ParseTree tree);

    /**
     * Dialect-specific method to visit UPDATE tree
     */
    protected abstract ParsedInsertUpdate visitUpdateTree(String originalSql, ParseTree tree);

    /**
     * Dialect-specific SQL preprocessing method.
     * Each dialect should override this to add dialect-specific preprocessing steps.
     * 
     * @param sql the SQL after common preprocessing
     * @return the SQL after dialect-specific preprocessing
     */
    protected abstract String dialectSpecificPreprocessing(String sql);

    /**
     * Dialects that support this override it; this base version warns and returns null, so callers
     * must handle null.
     */
    @Override
    public Pair<String, String> extractSchemaAndTableFromSelect(String sql) {
        // base (no-op) implementation that reports that this method needs to be overridden
        eventReporter.reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                "Extracting schema table name from SELECT is currently unsupported for this dialect of SQL. Unable to extract schema and table from select statement: %s".formatted(sql),
                getParserClass()
        );
        return null;
    }

    /**
     * Extracts the executable body (as individual statements grouped by type) from a database routine definition.
     * Uses RoutineBodyExtractor to extract and split statements.
     */
    @Override
    public final Map<SqlStatementType, List<String>> extractStatementsFromRoutineBody(String routineDefinition) {
        // Pre-process the routine definition by removing SQL comments and line terminators before parsing
        String preprocessedSql = preProcessRoutineSQL(routineDefinition);

        // Extract the executable body (inner code) from the routine definition
        String bodyToExtract = RoutineBodyExtractor.extractBodyFromRoutineDefinition(preprocessedSql);

        // Split and categorize individual statements
        return RoutineBodyExtractor.extractStatementsBySplitting(bodyToExtract);
    }

    /**
     * Pre-processes database routine definitions (functions/procedures) by removing comments and line terminators
     * to make them suitable for ANTLR parsing.
     *
     * @param databaseRoutine the raw database routine definition
     * @return the pre-processed routine definition ready for parsing
     */
    protected final String preProcessRoutineSQL(String databaseRoutine) {
        // A null routine definition is returned as null without any steps.
        String ret = null;
        if (databaseRoutine != null) {
            // First remove SQL comments
            ret = PreProcessor.removeSqlComments(databaseRoutine);
            // Then remove line terminators (CR and LF) that would break ANTLR parsing
            ret = PreProcessor.removeLineTerminators(ret);

            // The dialect step sees single-line, comment-free text, and any extra spaces it leaves
            // are collapsed by the normalization that follows.
            ret = dialectSpecificRoutinePreprocessing(ret);

            // Finally, normalize whitespace
            ret = StringUtils.normalizeSpace(ret);
        }
        return ret;
    }

    /**
     * Dialect-specific database routine preprocessing method.
     * Each dialect should override this to add dialect-specific preprocessing steps.
     *
     * @param databaseRoutine the routine before preprocessing
     * @return the routine after dialect-specific preprocessing
     */
    protected abstract String dialectSpecificRoutinePreprocessing(String databaseRoutine);

    /**
     * Generic SQL preprocessing method that applies common rules and delegates
     * dialect-specific transformations to subclasses.
     */
    protected final String preprocessSql(String sql) {
        // Null or empty input is returned unchanged.
        String processed = sql;

        if (!StringUtils.isEmpty(sql)) {
            // 1. Apply common PreProcessor rules (case normalization, key quoting)
            processed = uppercasePreservingQuotes(processed);
            processed = PreProcessor.quoteKeysColumnNames(processed);

            // 2. Apply dialect-specific preprocessing
            processed = dialectSpecificPreprocessing(processed);
        }

        return processed;
    }

    /**
     * Converts SQL to uppercase while preserving content inside single quotes, double quotes, and backticks.
     * This ensures case-sensitivity of identifiers is maintained while keywords and unquoted identifiers are uppercased.
     * Handles escaped quotes (doubled quotes like '' or "") correctly.
     */
    protected final String uppercasePreservingQuotes(String sql) {
        // Null input is returned as null.
        String ret = sql;

        if(sql != null) {
            StringBuilder result = new StringBuilder(sql.length());
            boolean inSingleQuote = false;
            boolean inDoubleQuote = false;
            boolean inBacktick = false;

            for (int i = 0; i < sql.length(); i++) {
                char c = sql.charAt(i);
                // At the last character the lookahead is '\0', so a final quote is never read as
                // an escaped pair and simply closes or opens a quote.
                char nextChar = i + 1 < sql.length() ? sql.charAt(i + 1) : '\0';

                // Handle single quotes (e.g., 'MixedCase' stays as 'MixedCase')
                if (c == '\'' && !inDoubleQuote && !inBacktick) {
                    // Inside a single-quoted literal a doubled quote is copied whole and the state
                    // stays open; for example, select 'a''b' from t becomes SELECT 'a''b' FROM T.
                    if (inSingleQuote && nextChar == '\'') {
                        // Escaped single quote ('')
                        result.append(c);
                        result.append(nextChar);
                        i++; // Skip next quote
                    } else {
                        // A lone quote toggles the state; quotes of another kind inside an open
                        // quote fall to the copy-as-is branch, because each branch checks that the
                        // other two states are closed.
                        inSingleQuote = !inSingleQuote;
                        result.append(c);
                    }
                }
                // Handle double quotes (e.g., "MixedCase" stays as "MixedCase")
                else if (c == '"' && !inSingleQuote && !inBacktick) {
                    // A doubled double quote inside a quoted identifier is copied and the
                    // identifier stays open, so "My""Col" keeps its case.
                    if (inDoubleQuote && nextChar == '"') {
                        // Escaped double quote ("")
                        result.append(c);
                        result.append(nextChar);
                        i++; // Skip next quote
                    } else {
                        inDoubleQuote = !inDoubleQuote;
                        result.append(c);
                    }
                }
                // Handle backticks (e.g., `MixedCase` stays as `MixedCase`)
                else if (c == '`' && !inSingleQuote && !inDoubleQuote) {
                    if (inBacktick && nextChar == '`') {
                        // Escaped backtick (``)
                        result.append(c);
                        result.append(nextChar);
                        i++; // Skip next backtick
                    } else {
                        // Backtick state is tracked like the others, so `mixedCase` keeps its
                        // case.
                        inBacktick = !inBacktick;
                        result.append(c);
                    }
                }
                // Uppercase if not inside any quotes
                else if (!inSingleQuote && !inDoubleQuote && !inBacktick) {
                    // Uppercasing works one UTF-16 char at a time, so the output always has the
                    // same length as the input.
                    result.append(Character.toUpperCase(c));
                }
                // Inside quotes, keep character as-is
                else {
                    // Characters inside any open quote are copied unchanged, so literal and
                    // quoted-identifier case is preserved.
                    result.append(c);
                }
            }

            // An unclosed quote leaves the rest of the text in its original case, because the
            // quote state is never reset.
            ret = result.toString();
        }

        return ret;
    }

    /**
     * Returns the parser class for event reporting purposes.
     * This method must be implemented by subclasses to return their specific parser class.
     * 
     * @return the parser class
     */
    protected abstract Class<?> getParserClass();
}
