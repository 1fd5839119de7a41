/*
 * A database's rules for reading its SQL into lineage: preprocessing and parsing, how names are
 * folded and compared, what unaliased expressions are called, and how table columns are found.
 * Each JDBC collector has one (AbstractJdbcCollector.getCollectorContext).
 */
package org.garvora.collectors.jdbc;

import java.util.List;
import java.util.function.Function;

import org.apache.jena.rdf.model.Resource;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;
import org.garvora.events.EventReporter;

public interface JdbcCollectorContext extends DatabaseCollectorContext {

    AccessResolver getAccessResolver();

    /**
     * Turns a column reference as parsed into the column name to look for.
     */
    Function<String, String> getColumnExpressionNameConverter();

    ColumnFinder getColumnFinder();

    /**
     * True for names that are keywords in some places, so an unresolved column of that name is
     * taken as the keyword.
     */
    Function<String, Boolean> getQuasiReservedNameDetector();

    /**
     * The name the database gives a result column that is an expression without an alias; null
     * when it cannot be told.
     */
    UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter();

    List<Resource> getDatabaseTypeResources();

    /**
     * True when names in SQL match stored names whatever their case.
     */
    boolean isIgnoreCaseInSql();

    boolean supportsCaseSensitiveQuotedIdentifiers();

    /**
     * Rewrites SQL before the parser reads it.
     */
    Function<String, String> getSqlPreprocessor();

    /**
     * Rewrites a routine definition before its statements are extracted.
     */
    Function<String, String> getRoutineSqlPreprocessor();

    String convertDatabaseNameIdentifier(ConnectionProvider connectionProvider, String databaseName);

    /**
     * Maps a database link name to the host:port it points at, or null.
     */
    Function<String, String> getDatabaseLinkHostResolver(JdbcConfig config);

    SqlParser getSqlParser(EventReporter eventReporter, int lineageSqlParsingTimeout);
}
