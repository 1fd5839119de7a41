/*
 * Turns an identifier as written in SQL into the name the database stores, following the
 * database's rules for quoting and case (for example "MyTable" keeps its case, MyTable folds).
 */
package org.garvora.collectors.jdbc;

@FunctionalInterface
public interface LiteralIdentifierConverter {
    String convertLiteralIdentifier(String identifier);
}
