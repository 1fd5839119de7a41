/*
 * Supplies Dremio-specific settings for the JDBC collector framework's SQL parsing and URL
 * handling: mostly the framework defaults, plus quote-stripping identifiers, case-insensitive SQL
 * and a pattern for Arrow Flight SQL URLs.
 */
package org.garvora.collectors.dremio;

import java.util.function.Function;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;

@Slf4j
public class DremioCollectorContext extends AbstractJdbcCollectorContext {
    private static final Pattern JDBC_URL_PATTERN =
            Pattern.compile("jdbc:arrow-flight-sql://(?<host>[^:/]+)(?::\\d+)?/?(?<database>[^?]*)(?:\\?.*)?");

    public DremioCollectorContext() {
        super(KosTerms.DB_TYPE_DREMIO);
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
        // Removes every double quote, not just the surrounding pair, and passes null through
        // unchanged.
        return identifier -> {
            String ret = identifier;
            if (identifier != null) {
                ret = identifier.replaceAll("\"", "");
            }
            return ret;
        };
    }

    @Override
    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return DEFAULT_QUASI_RESERVED_NAME_DETECTOR;
    }

    @Override
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        // Every unaliased expression gets an empty name, whatever its text or position.
        return (s, i) -> "";
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        // SQL is matched without regard to case.
        return true;
    }

    @Override
    protected Pattern getJdbcUrlStringPattern() {
        return JDBC_URL_PATTERN;
    }

}
