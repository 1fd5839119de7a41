/*
 * Supplies BigQuery-specific behaviour to the generic JDBC lineage code: how identifiers lose
 * their quotes, how SQL is preprocessed and parsed, and which project and dataset a source column
 * belongs to. Most hooks are fixed answers, such as case-sensitive quoted identifiers and no
 * quasi-reserved names. Column lookup is unsupported and throws.
 */
package org.garvora.collectors.bigquery.common;

import java.util.List;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.JdbcCollectorContext;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.SourceColumn;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;
import org.garvora.events.EventReporter;

@Slf4j
public class BigQueryCommonCollectorContext implements JdbcCollectorContext {
    @Override
    public AccessResolver getAccessResolver() {
        return AccessResolver.DEFAULT;
    }

    @Override
    public Function<String, String> getColumnExpressionNameConverter() {
        return s -> s;
    }

    @Override
    public ColumnFinder getColumnFinder() {
        // Code that needs column metadata must not reach this context, because the call always
        // throws NotImplementedException.
        throw new NotImplementedException("ColumnFinder is not supported in BigQueryCommonCollectorContext");
    }

    @Override
    public LiteralIdentifierConverter getLiteralIdentifierConverter() {
        // Every double quote is removed, not just the surrounding ones, so "ds"."tbl" becomes
        // ds.tbl. Backticks are kept, and null passes through as null.
        return identifier -> identifier == null ? null : identifier.replaceAll("\"", "");
    }

    @Override
    public LiteralIdentifierConverter getColumnLiteralIdentifierConverter() {
        //Quotes are removed so that quoted and unquoted column identifiers compare alike
        return getLiteralIdentifierConverter();
    }

    @Override
    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return s -> Boolean.FALSE;
    }

    @Override
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        // Unaliased expressions get an empty name whatever the expression and index are.
        return (n, i) -> "";
    }

    @Override
    public List<Resource> getDatabaseTypeResources() {
        return List.of(KosTerms.DB_TYPE_BIGQUERY);
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        return false;
    }

    @Override
    public boolean supportsCaseSensitiveQuotedIdentifiers() {
        return true;
    }

    @Override
    public DatabaseAsset buildSourceColumnDatabaseAsset(
            DatabaseAsset targetDatabaseAsset,
            SourceColumn sourceColumn
    ) {
        // The target asset's location holds the project and its name holds the dataset. A missing
        // qualifier, or one equal to either of them, keeps the target project. With target
        // location proj and name ds, a source database name of ds or null gives proj, while other
        // gives other.
        String projectId =
                sourceColumn.getDatabaseName() == null
                        || sourceColumn.getDatabaseName().equals(targetDatabaseAsset.getLocation())
                        || sourceColumn.getDatabaseName().equals(targetDatabaseAsset.getName())
                ? targetDatabaseAsset.getLocation() : sourceColumn.getDatabaseName();
        // The dataset falls back to the target name when the schema is absent or equal to it. With
        // target name ds, a schema of null gives ds and a schema of sales gives sales.
        String datasetId =
                sourceColumn.getSchemaName() == null || sourceColumn.getSchemaName().equals(targetDatabaseAsset.getName())
                ? targetDatabaseAsset.getName() : sourceColumn.getSchemaName();
        return BigQueryOntologyUtil.makeDatabaseAsset(
                targetDatabaseAsset.getContext(),
                targetDatabaseAsset.getSubContext(),
                projectId,
                datasetId
        );
    }

    @Override
    public Function<String, String> getSqlPreprocessor() {
        return BigQueryCollectorContextUtil.SQL_PREPROCESSOR;
    }

    @Override
    public Function<String, String> getRoutineSqlPreprocessor() {
        return BigQueryCollectorContextUtil.ROUTINE_SQL_PREPROCESSOR;
    }

    @Override
    public String convertDatabaseNameIdentifier(ConnectionProvider connectionProvider, String databaseName) {
        // The connection provider is not used; database names go through the same quote stripping
        // as other identifiers.
        return getLiteralIdentifierConverter().convertLiteralIdentifier(databaseName);
    }

    @Override
    public Function<String, String> getDatabaseLinkHostResolver(JdbcConfig config) {
        return linkName -> linkName;
    }

    @Override
    public SqlParser getSqlParser(EventReporter eventReporter, int lineageSqlParsingTimeout) {
        // The parser gets the same preprocessor that getSqlPreprocessor returns, so changing that
        // method also changes parsing.
        return new JSqlParser(
                eventReporter,
                getSqlPreprocessor(),
                lineageSqlParsingTimeout
        );
    }
}
