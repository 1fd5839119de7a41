/*
 * What the lineage writers need of a collector: how identifiers written in SQL become stored
 * names, and which database a source column belongs to.
 */
package org.garvora.collectors.jdbc;

import org.garvora.collectors.jdbc.parsing.SourceColumn;

public interface DatabaseCollectorContext {

    /**
     * The database of a source column read by an object of the target database; usually the target
     * database itself.
     */
    DatabaseAsset buildSourceColumnDatabaseAsset(DatabaseAsset targetDatabaseAsset, SourceColumn sourceColumn);

    LiteralIdentifierConverter getLiteralIdentifierConverter();

    LiteralIdentifierConverter getColumnLiteralIdentifierConverter();
}
