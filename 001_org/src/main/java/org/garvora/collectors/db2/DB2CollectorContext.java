/*
 * Supplies DB2 rules to shared JDBC SQL parsing: unquoted literal identifiers are upper-cased, SQL
 * is not treated as case-insensitive, unaliased expressions get an empty name, and the other hooks
 * return the base class defaults. The URL pattern pulls host and database from a DB2 JDBC URL.
 */
package org.garvora.collectors.db2;

import java.util.function.Function;
import java.util.regex.Pattern;

import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;

public final class DB2CollectorContext extends AbstractJdbcCollectorContext {

    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("jdbc:db2://(?<host>[^:/]+)(?::\\d+)?/(?<database>[^?]*)");

    public DB2CollectorContext() {
        super(KosTerms.DB_TYPE_DB2);
    }

    @Override
    public AccessResolver getAccessResolver() {
        return AccessResolver.DEFAULT;
    }

    @Override
    public Function<String, String> getColumnExpressionNameConverter() {
        return DEFAULT_COLUMN_EXPRESSION_NAME_CONVERTER;
    }

    @Override
    public ColumnFinder getColumnFinder() {
        return defaultColumnFinder;
    }

    @Override
    public LiteralIdentifierConverter getLiteralIdentifierConverter() {
        // Unquoted identifiers are upper-cased, so orders becomes ORDERS; quoted ones lose their
        // quotes and keep their case, so "Orders" becomes Orders; null stays null.
        return identifier -> identifier == null ? null
                : identifier.length() > 1 && identifier.startsWith("\"") && identifier.endsWith("\"") ? identifier.replace("\"", "") : identifier.toUpperCase();
    }

    @Override
    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return DEFAULT_QUASI_RESERVED_NAME_DETECTOR;
    }

    @Override
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        // Every unaliased expression gets an empty name, whatever the column or position.
        return (column, position) -> "";
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        return false;
    }

    @Override
    protected Pattern getJdbcUrlStringPattern() {
        return JDBC_URL_PATTERN;
    }
}
