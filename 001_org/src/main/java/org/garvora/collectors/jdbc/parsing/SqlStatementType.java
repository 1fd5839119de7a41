/*
 * The kinds of statement taken from a routine body for lineage.
 */
package org.garvora.collectors.jdbc.parsing;

public enum SqlStatementType {
    SELECT, INSERT, UPDATE
}
