/*
 * Defines the catalog-denodo command-line command. It builds a DenodoCollector from the connection
 * factory and metrics that the base command supplies, and the collector writes into the given RDF
 * model.
 */
package org.garvora.collectors.denodo;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.jdbc.AbstractBasicJdbcCommand;

import picocli.CommandLine;

@CommandLine.Command (
        name = "catalog-denodo",
        description = "Catalog a Denodo Virtual DataPort database.")
public class DenodoCommand extends AbstractBasicJdbcCommand<DenodoCollector> {

    @Override
    protected DenodoCollector makeCollector(@NonNull Model model) {
        return new DenodoCollector(getConnectionFactory(), getMetrics(), model);
    }
}
