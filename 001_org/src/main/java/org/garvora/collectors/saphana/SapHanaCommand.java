/*
 * Defines the catalog-saphana command, which reuses the shared schema-aware JDBC options and
 * builds a SAP HANA collector.
 */
package org.garvora.collectors.saphana;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.jdbc.AbstractDefaultSchemaAwareJdbcCommand;

import picocli.CommandLine;

@CommandLine.Command(name = "catalog-saphana", description = "Catalog a SAP HANA database.")
public class SapHanaCommand extends AbstractDefaultSchemaAwareJdbcCommand<SapHanaCollector> {

  @Override
  protected SapHanaCollector makeCollector(@NonNull Model model) {
    // Each collector writes into the given model, using the command's connection factory and
    // metrics.
    return new SapHanaCollector(getConnectionFactory(), getMetrics(), model);
  }
}
