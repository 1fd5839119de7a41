/*
 * Exposes the DB2 collector as the catalog-db2 command. Connection settings, metrics and
 * default-schema handling come from the shared JDBC command base class, which calls makeCollector
 * with the model to fill.
 */
package org.garvora.collectors.db2;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.jdbc.AbstractDefaultSchemaAwareJdbcCommand;

import picocli.CommandLine;

/**
 * Command-line interface command for running the DB2 catalog collector.
 * This command is registered with PicoCLI and can be invoked from the command line
 * to extract metadata from DB2 databases.
 */
@CommandLine.Command(
        name = "catalog-db2",
        description = "Catalog a DB2 database.")
public class DB2Command extends AbstractDefaultSchemaAwareJdbcCommand<DB2Collector> {

    /**
     * Creates a new DB2Collector instance with the command's connection factory and metrics.
     *
     * @param model Jena model to populate with collected metadata
     * @return A new DB2Collector configured with this command's connection and metrics
     */
    @Override
    protected DB2Collector makeCollector(@NonNull Model model) {
        // Each call builds a new collector around the command's current connection factory and
        // metrics.
        return new DB2Collector(getConnectionFactory(), getMetrics(), model);
    }
}
