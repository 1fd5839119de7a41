/*
 * Supplies Derby-specific behaviour to the SQL lineage parser. Most hooks return the shared
 * defaults. The overrides fold identifier case the Derby way, name unaliased result columns by
 * their position number, and extract host and database from Derby JDBC URLs.
 */
package org.garvora.collectors.jdbc.derby;

import java.util.function.Function;
import java.util.regex.Pattern;

import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;

public class DerbyCollectorContext extends AbstractJdbcCollectorContext {
    /**
     * For example, "jdbc:derby:memory:sales;create=true" gives host "memory" and database "sales".
     * The trailing part after ';' or '?' is optional and discarded.
     */
    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("jdbc:derby:(?<host>[^:]+):(?<database>[^;?]*)(?:[;?].*)?");

    public DerbyCollectorContext() {
        super(KosTerms.DB_TYPE_DERBY);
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
        // Quoted identifiers lose all double quotes and keep their case, unquoted ones are
        // upper-cased, and null passes through as null. For example, "\"MyCol\"" becomes MyCol,
        // and myCol becomes MYCOL.
        return identifier -> {
            String ret = identifier;
            if (identifier == null || (identifier.startsWith("\"") && identifier.endsWith("\""))) {
                ret = (identifier != null) ? identifier.replaceAll("\"", "") : ret;
            } else {
                ret = identifier.toUpperCase();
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
        // In Derby, if a column has no alias, its name is a sequence number
        return (s, i) -> String.valueOf(i);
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
