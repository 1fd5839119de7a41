package org.garvora.spi;

import lombok.NonNull;

import org.garvora.spi.exceptions.CollectorException;

/**
 * An interface for collecting RDF statements available at the catalog level of a knowledge
 * organising system (KOS), such as a data warehouse, a data lake, a data mesh, etc.
 *
 * <p>The collector expects the catalog to have the following hierarchical structure:
 * <pre>
 * database
 *    - schema (e.g., table classification in Snowflake)
 *      - table
 *          - column
 *          - ...
 *       - ...
 *    - ...
 * </pre>
 * </p>
 *
 */
public interface KosCollector {

    /**
     * Visit the database.
     *
     * @param databaseLocation the database location code (e.g., the region, the DBMS host, etc.)
     * @param databaseId       the database name, unique within the database location.
     * @throws CollectorException in case of errors
     */
    void collect(@NonNull String databaseLocation, @NonNull String databaseId) throws CollectorException;

}
