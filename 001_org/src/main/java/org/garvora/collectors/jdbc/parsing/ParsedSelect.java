/*
 * A SELECT statement as the SQL parser reads it: the tables it reads from and the columns it
 * gives, resolved against the database for lineage.
 */
package org.garvora.collectors.jdbc.parsing;

public class ParsedSelect {
}
