/*
 * Rewrites SQL into what the parser reads. An instance runs its steps in order (null stays null);
 * the static steps each handle one dialect habit. Steps that touch names or keywords leave string
 * literals and quoted identifiers alone.
 */
package org.garvora.collectors.jdbc.parsing;

import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreProcessor {

    private static final Pattern NO_SCHEMA_BINDING = Pattern.compile("\\s+WITH\\s+NO\\s+SCHEMA\\s+BINDING\\s*(;\\s*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern SQL_SERVER_TOP = Pattern.compile("\\bTOP\\s*(\\(\\s*\\d+\\s*\\)|\\d+)(\\s+PERCENT)?(\\s+WITH\\s+TIES)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern SQUARE_BRACKETS = Pattern.compile("\\[([^\\]]*)]");
    private static final Pattern PLAIN_NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_$#@]*");
    private static final Pattern DATABASE_LINK = Pattern.compile("(\"[^\"]+\"|[\\p{L}_][\\p{L}\\p{N}_$#]*)@(\"[^\"]+\"|[\\p{L}_][\\p{L}\\p{N}_$#.]*)");
    private static final Pattern KEYS_NAME = Pattern.compile("(?<![\\p{L}\\p{N}_$\"])(?i:keys)(?![\\p{L}\\p{N}_$\"])");
    private static final Pattern DENODO_VIEW_OPTIONS = Pattern.compile("^(CREATE\\s+(?:OR\\s+REPLACE\\s+)?VIEW\\s+(?:\"(?:[^\"]|\"\")*\"|[^\\s\"])+)(?:\\s+(?:FOLDER|DESCRIPTION|ID)\\s*=\\s*'(?:[^']|'')*')+",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern DENODO_CONTEXT = Pattern.compile("\\bCONTEXT\\s*\\((?:[^()']|'(?:[^']|'')*')*\\)\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern DENODO_TRACE = Pattern.compile("\\bTRACE\\s*;?\\s*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern TRAILING_SEMICOLONS = Pattern.compile("[;\\s]+$");

    private final List<Function<String, String>> steps;

    @SafeVarargs
    public PreProcessor(Function<String, String>... steps) {
        this.steps = List.of(steps);
    }

    public String preProcessSql(String sql) {
        String ret = sql;
        for (Function<String, String> step : steps) {
            if (ret == null) {
                break;
            }
            ret = step.apply(ret);
        }
        return ret;
    }

    /**
     * Applies the rewrite to the text between string literals, quoted identifiers and comments.
     */
    private static String outsideQuotes(String sql, UnaryOperator<String> rewrite, boolean keepIdentifiers) {
        StringBuilder ret = new StringBuilder(sql.length());
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            int end = -1;
            if (c == '\'' || (c == '"' && keepIdentifiers)) {
                end = i + 1;
                while (end < sql.length()) {
                    if (sql.charAt(end) == c) {
                        if (end + 1 < sql.length() && sql.charAt(end + 1) == c) {
                            end += 2;
                            continue;
                        }
                        break;
                    }
                    end++;
                }
                end = Math.min(end + 1, sql.length());
            }
            if (end < 0) {
                plain.append(c);
                i++;
            } else {
                ret.append(rewrite.apply(plain.toString()));
                plain.setLength(0);
                ret.append(sql, i, end);
                i = end;
            }
        }
        return ret.append(rewrite.apply(plain.toString())).toString();
    }

    /**
     * SQL with -- and /* *&#47; comments taken out (a comment becomes one space).
     */
    public static String removeSqlComments(String sql) {
        StringBuilder ret = new StringBuilder(sql.length());
        int i = 0;
        char quote = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            char next = i + 1 < sql.length() ? sql.charAt(i + 1) : 0;
            if (quote != 0) {
                ret.append(c);
                if (c == quote) {
                    quote = 0;
                }
                i++;
            } else if (c == '\'' || c == '"') {
                quote = c;
                ret.append(c);
                i++;
            } else if (c == '-' && next == '-') {
                while (i < sql.length() && sql.charAt(i) != '\n' && sql.charAt(i) != '\r') {
                    i++;
                }
            } else if (c == '/' && next == '*') {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? sql.length() : end + 2;
                ret.append(' ');
            } else {
                ret.append(c);
                i++;
            }
        }
        return ret.toString();
    }

    public static String removeLineTerminators(String sql) {
        return sql.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * Drops the closing WITH NO SCHEMA BINDING of a late-binding view.
     */
    public static String removeWithNoSchemaBindingInViewDefinitionSql(String sql) {
        return NO_SCHEMA_BINDING.matcher(sql).replaceFirst("");
    }

    /**
     * PostgreSQL's pattern-match operators as LIKE: ~~ and ~* (and their ILIKE and NOT forms).
     */
    public static String replaceTildeStarWithLike(String sql) {
        return outsideQuotes(sql, text -> text.replace("!~~*", " NOT ILIKE ").replace("~~*", " ILIKE ").replace("!~~", " NOT LIKE ")
                .replace("~~", " LIKE ").replace("!~*", " NOT LIKE ").replace("~*", " LIKE "), true);
    }

    /**
     * [name] becomes name, or "name" when it is not a plain name.
     */
    public static String removeSquareBracketsFromTableAndColumnNames(String sql) {
        return outsideQuotes(sql, text -> {
            Matcher matcher = SQUARE_BRACKETS.matcher(text);
            StringBuilder ret = new StringBuilder();
            while (matcher.find()) {
                String name = matcher.group(1);
                matcher.appendReplacement(ret, Matcher.quoteReplacement(PLAIN_NAME.matcher(name).matches() ? name : "\"" + name.replace("\"", "\"\"") + "\""));
            }
            matcher.appendTail(ret);
            return ret.toString();
        }, true);
    }

    /**
     * Drops TOP n [PERCENT] [WITH TIES].
     */
    public static String removeSqlServerTopClauses(String sql) {
        return outsideQuotes(sql, text -> SQL_SERVER_TOP.matcher(text).replaceAll(""), true);
    }

    /**
     * table@link becomes "table@link", one name the Oracle column finder splits again.
     */
    public static String quoteOracleDatabaseLinkReference(String sql) {
        return outsideQuotes(sql, text -> {
            Matcher matcher = DATABASE_LINK.matcher(text);
            StringBuilder ret = new StringBuilder();
            while (matcher.find()) {
                matcher.appendReplacement(ret, Matcher.quoteReplacement("\"" + matcher.group(1).replace("\"", "") + "@" + matcher.group(2).replace("\"", "") + "\""));
            }
            matcher.appendTail(ret);
            return ret.toString();
        }, false);
    }

    /**
     * A column named keys, a keyword to the parser, is quoted.
     */
    public static String quoteKeysColumnNames(String sql) {
        return outsideQuotes(sql, text -> KEYS_NAME.matcher(text).replaceAll(match -> Matcher.quoteReplacement("\"" + match.group() + "\"")), true);
    }

    /**
     * A Denodo view definition as SQL: the FOLDER, DESCRIPTION and ID options of its header, closing CONTEXT
     * and TRACE clauses and final semicolons dropped.
     */
    public static String cleanDenodoViewDefinitionSql(String sql) {
        if (sql == null) {
            return null;
        }
        String ret = TRAILING_SEMICOLONS.matcher(sql.strip()).replaceAll("");
        ret = DENODO_TRACE.matcher(ret).replaceFirst("");
        ret = DENODO_CONTEXT.matcher(ret).replaceFirst("");
        return DENODO_VIEW_OPTIONS.matcher(ret).replaceFirst("$1").strip();
    }

    /**
     * Ends a statement at its last character: no final semicolons or blanks.
     */
    public static String removeTrailingSemicolons(String sql) {
        return TRAILING_SEMICOLONS.matcher(sql).replaceAll("");
    }
}
