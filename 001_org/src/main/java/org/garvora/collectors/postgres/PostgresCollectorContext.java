/*
 * Supplies the PostgreSQL rules that the shared JDBC collector uses when parsing SQL and matching
 * names. It sets how unquoted identifiers fold to lower case, which SQL rewrites run before
 * parsing, what name unaliased expressions get, and how host and database are read from a JDBC
 * URL. The access resolver is built once per instance from the same identifier converter, so
 * resolving access and matching names fold identifiers the same way.
 */
package org.garvora.collectors.postgres;

import com.google.common.annotations.VisibleForTesting;

import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollectorContext;
import org.garvora.collectors.jdbc.LiteralIdentifierConverter;
import org.garvora.collectors.jdbc.parsing.AccessResolver;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.InfoSchemaQueryAccessResolver;
import org.garvora.collectors.jdbc.parsing.JSqlParser;
import org.garvora.collectors.jdbc.parsing.PreProcessor;
import org.garvora.collectors.jdbc.parsing.UnaliasedExpressionNameConverter;

public class PostgresCollectorContext extends AbstractJdbcCollectorContext {

    private static final Pattern JDBC_URL_PATTERN = Pattern.compile("jdbc:postgresql://(?<host>[^:/]+)(?::\\d+)?/(?<database>[^?]*)(?:\\?.*)?");

    /**
     * Built during construction by calling an overridable method; the PostgreSQL converter reads
     * no instance fields, so it is ready at that point.
     */
    private final AccessResolver accessResolver = new InfoSchemaQueryAccessResolver(this.getLiteralIdentifierConverter());

    public PostgresCollectorContext() {
        this(KosTerms.DB_TYPE_POSTGRESQL);
    }

    protected PostgresCollectorContext(Resource databaseTypeResource) {
        super(databaseTypeResource);
    }

    @Override
    public AccessResolver getAccessResolver() {
        return this.accessResolver;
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
        // Unquoted names fold to lower case, and fully quoted names keep their case: MyTable
        // becomes mytable, while "MyTable" becomes MyTable. Quote characters are then stripped in
        // both cases, and null passes through as null.
        return identifier -> {
            String ret = identifier;
            if (ret != null && (!ret.startsWith("\"") || !ret.endsWith("\""))) {
                ret = ret.toLowerCase();
            }
            if (ret != null) {
                ret = ret.replaceAll("\"", "");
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
        // Every unaliased expression gets this same name, whatever its text or position.
        return (s, i) -> "?column?";
    }

    @Override
    public boolean isIgnoreCaseInSql() {
        return false;
    }

    @VisibleForTesting
    public static final Function<String, String> SQL_PREPROCESSOR = sql -> {
        String ret = JSqlParser.PRE_PROCESSOR.preProcessSql(sql);
        if (ret != null) {
            ret = PreProcessor.removeWithNoSchemaBindingInViewDefinitionSql(ret);
            ret = PreProcessor.replaceTildeStarWithLike(ret);
        }
        return ret;
    };

    @Override
    public Function<String, String> getSqlPreprocessor() {
        return SQL_PREPROCESSOR;
    }

    @Override
    protected Pattern getJdbcUrlStringPattern() {
        return JDBC_URL_PATTERN;
    }
}
