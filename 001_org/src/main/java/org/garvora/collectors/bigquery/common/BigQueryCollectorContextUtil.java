/*
 * The SQL rewrites that bring BigQuery's GoogleSQL to the ANSI quoting the SQL parser reads. In
 * GoogleSQL a backquoted name may hold a whole path (`project.dataset.table`) and double quotes
 * make a string, so every backquoted path becomes its parts, each double-quoted ("project".
 * "dataset"."table"), every string becomes a single-quoted one, and comments (--, # and slash-star)
 * go. SQL_PREPROCESSOR then runs the parser's own steps on a view's query; ROUTINE_SQL_PREPROCESSOR
 * also collapses whitespace in a routine body.
 */
package org.garvora.collectors.bigquery.common;

import java.util.Arrays;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.garvora.collectors.jdbc.parsing.JSqlParser;

public class BigQueryCollectorContextUtil {

    public static Function<String, String> SQL_PREPROCESSOR =
            sql -> sql == null ? null : JSqlParser.PRE_PROCESSOR.preProcessSql(toAnsiQuoting(sql));

    public static Function<String, String> ROUTINE_SQL_PREPROCESSOR =
            sql -> sql == null ? null : StringUtils.normalizeSpace(toAnsiQuoting(sql));

    static String toAnsiQuoting(String sql) {
        StringBuilder ret = new StringBuilder(sql.length());
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            char next = i + 1 < sql.length() ? sql.charAt(i + 1) : 0;
            if (c == '#' || (c == '-' && next == '-')) {
                while (i < sql.length() && sql.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && next == '*') {
                int end = sql.indexOf("*/", i + 2);
                i = end < 0 ? sql.length() : end + 2;
                ret.append(' ');
            } else if (c == '`' || c == '\'' || c == '"') {
                int end = i + 1;
                StringBuilder body = new StringBuilder();
                while (end < sql.length() && sql.charAt(end) != c) {
                    // A backslash escapes the next character, in names as in strings.
                    if (sql.charAt(end) == '\\' && end + 1 < sql.length()) {
                        end++;
                    }
                    body.append(sql.charAt(end++));
                }
                if (c == '`') {
                    ret.append(Arrays.stream(body.toString().split("\\."))
                            .map(part -> '"' + part.replace("\"", "\"\"") + '"')
                            .collect(Collectors.joining(".")));
                } else {
                    ret.append('\'').append(body.toString().replace("'", "''")).append('\'');
                }
                i = end + 1;
            } else {
                ret.append(c);
                i++;
            }
        }
        return ret.toString();
    }
}
