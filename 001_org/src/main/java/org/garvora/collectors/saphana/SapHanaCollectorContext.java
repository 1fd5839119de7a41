/*
 * Supplies the SAP HANA settings that the shared JDBC lineage parsing uses. These are mostly the
 * base class defaults, plus an identifier rule for literals and a pattern for reading JDBC URLs.
 * No converter is given for unaliased expressions, and SQL case is not ignored.
 */
package org.garvora.collectors.saphana;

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
public final class SapHanaCollectorContext extends AbstractJdbcCollectorContext {

    private static final Pattern JDBC_URL_PATTERN =
            Pattern.compile("jdbc:sap://(?<host>[^:/]+)(?::\\d+)?(?<database>)");

    public SapHanaCollectorContext() {
        super(KosTerms.DB_TYPE_SAP_HANA);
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
        // Quoted identifiers lose every double quote and keep their case, and others are
        // upper-cased. For example, "MyTab" gives MyTab, my_tab gives MY_TAB, and null is returned
        // as null.
        return identifier ->{
            String ret = identifier;
            if(identifier != null){
                if(identifier.startsWith("\"") && identifier.endsWith("\"")){
                    ret = identifier.replaceAll("\"", "");
                }else{
                    ret = identifier.toUpperCase();
                }
            }
            return ret;
        };
    }

    @Override
    public Function<String, Boolean> getQuasiReservedNameDetector() {
        return DEFAULT_QUASI_RESERVED_NAME_DETECTOR;
    }

    /**
     * Column expressions that are not simple column references and carry no alias ("unaliased"
     * expressions) get a DBMS-assigned name in the result set. No converter is provided here, so
     * lineage mappings for such expressions are not reconstructed.
     */
    @Override
    public UnaliasedExpressionNameConverter getUnaliasedExpressionNameConverter() {
        return null;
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
