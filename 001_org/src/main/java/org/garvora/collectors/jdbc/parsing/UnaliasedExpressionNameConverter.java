/*
 * The name a database gives a result column that is an expression without an alias, from the
 * expression's text and its 1-based position in the select list.
 */
package org.garvora.collectors.jdbc.parsing;

@FunctionalInterface
public interface UnaliasedExpressionNameConverter {
    String convert(String expression, int position);
}
