/*
 * The catalog-bigquery command: the service-account key file (--credential-file) and the
 * sensitive-data classification options, added to the options every collector shares.
 */
package org.garvora.collectors.bigquery;

import java.io.File;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.collectors.sdc.ClassificationCommandMixin;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

/**
 * The shared options come from AbstractKosCollectorCommand, and makeCollector supplies the
 * collector that runs on the given model.
 */
@CommandLine.Command(name = "catalog-bigquery", description = "Catalog the datasets, tables, views and routines of a Google BigQuery project")
public class BigQueryCollectorCommand extends AbstractKosCollectorCommand<BigQueryCollectorConfig, BigQueryCollector> {

    /**
     * Required, so picocli rejects the command before any run when it is missing. The project read
     * from this key is the one harvested.
     */
    @CommandLine.Option(names = "--credential-file", required = true,
            description = "The JSON key file of the service account to log in with; its project is the one harvested.")
    private File credentialFile;

    /**
     * The mixin adds the classification options to this command; getConfig copies their values
     * into the config.
     */
    @CommandLine.Mixin
    private ClassificationCommandMixin dataClassificationMixin = new ClassificationCommandMixin();

    @Override
    public BigQueryCollectorConfig getConfig() {
        // Combines the shared options from the base class's getters with the key file and the five
        // classification values. baseCommandName is this class's fully qualified name.
        return BigQueryCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .dryRun(isDryRun())
                .iriMintConfiguration(getIriMintConfiguration())
                .credentialFile(credentialFile)
                .classificationApiKey(dataClassificationMixin.getClassificationApiKey())
                .classificationUsername(dataClassificationMixin.getClassificationUsername())
                .classificationPassword(dataClassificationMixin.getClassificationPassword())
                .classificationBaseUrl(dataClassificationMixin.getClassificationBaseUrl())
                .classificationSampleSize(dataClassificationMixin.getClassificationSampleSize())
                .build();
    }

    @Override
    public String getCollectorLabel() {
        return "BigQuery";
    }

    @Override
    protected BigQueryCollector makeCollector(@NonNull Model model) {
        // Each call returns a new collector for the model it is given.
        return new BigQueryCollector(model);
    }
}
