/*
 * The SQL parser on the JSqlParser library (4.6).
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.garvora.events.EventReporter;

public class JSqlParser extends AbstractTimeoutSqlParser {

    /**
     * Comments out, a column named keys quoted, no final semicolon; blank SQL becomes null.
     */
    public static final PreProcessor PRE_PROCESSOR = new PreProcessor(PreProcessor::removeSqlComments, PreProcessor::quoteKeysColumnNames,
            PreProcessor::removeTrailingSemicolons, StringUtils::trimToNull);

    private final Function<String, String> preprocessor;

    public JSqlParser(EventReporter eventReporter, Function<String, String> preprocessor, int timeoutSeconds) {
        super(eventReporter, timeoutSeconds);
        this.preprocessor = preprocessor;
    }

    @Override
    public ParsedSelect parseSelectStatement(String sql) {
        return null;
    }

    @Override
    public ParsedSelect parseCreateViewStatement(String sql) {
        return null;
    }

    @Override
    public ParsedSelect parseCreateTableStatement(String sql) {
        return null;
    }

    @Override
    public ParsedInsertUpdate parseInsertStatements(String sql) {
        return null;
    }

    @Override
    public ParsedInsertUpdate parseUpdateStatements(String sql) {
        return null;
    }

    @Override
    public Pair<String, String> extractSchemaAndTableFromSelect(String sql) {
        return null;
    }

    @Override
    public Map<SqlStatementType, List<String>> extractStatementsFromRoutineBody(String routineDefinition) {
        return RoutineBodyExtractor.extractStatementsBySplitting(RoutineBodyExtractor.extractBodyFromRoutineDefinition(routineDefinition));
    }
}
