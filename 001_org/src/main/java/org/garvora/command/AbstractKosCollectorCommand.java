/*
 * The base of every collector command: the options all collectors share, and the run itself.
 * Picocli fills the fields; call builds the config (getConfig), makes the collector over a new
 * model, collects, and writes the model as Turtle or N-Triples to the output file or standard
 * output. The exit code is 1 when the run reported errors or failed with a CollectorException.
 */
package org.garvora.command;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.Callable;

import lombok.Getter;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.garvora.AbstractKosCollector;
import org.garvora.KosCollectorConfig;
import org.garvora.spi.KosRdfFormat;
import org.garvora.spi.exceptions.CollectorException;

import picocli.CommandLine;

@Slf4j
public abstract class AbstractKosCollectorCommand<C extends KosCollectorConfig, T extends AbstractKosCollector<C>> implements Callable<Integer> {

    /**
     * Picocli injects the spec when it runs the command. Outside picocli it stays null, and the
     * label falls back to the class name.
     */
    @CommandLine.Spec
    private CommandLine.Model.CommandSpec spec;

    @CommandLine.Option(names = "--context", description = "The context the collected resources belong to; it is part of their IRIs.")
    @Getter
    private String context;

    @CommandLine.Option(names = "--catalog-name", description = "The name of the catalog the resources are recorded in.", defaultValue = "default")
    @Getter
    private String catalogName;

    @CommandLine.Option(names = "--iri-base", description = "The base of every IRI the collector coins (default: ${DEFAULT-VALUE}).",
        defaultValue = "https://open-kos.org/data/")
    @Getter
    private String iriBase;

    /**
     * Each --collector-metadata key=value becomes one map entry; the map stays null when the
     * option is never given.
     */
    @CommandLine.Option(names = "--collector-metadata", description = "Free metadata of the run, as key=value; repeatable.")
    @Getter
    private Map<String, String> collectorMetadata;

    @CommandLine.Option(names = "--dry-run", description = "Run the collector but write no output.")
    @Getter
    private boolean dryRun;

    @CommandLine.Option(names = "--iri-mint-configuration", description = "The IRI mint configuration.")
    @Getter
    private String iriMintConfiguration;

    @CommandLine.Option(names = {"-o", "--output"}, description = "The file the RDF is written to (default: standard output).")
    private Path output;

    /**
     * Only NTRIPLES selects N-Triples in write; every other format value is written as Turtle.
     */
    @CommandLine.Option(names = "--output-format", description = "The RDF format: ${COMPLETION-CANDIDATES} (default: ${DEFAULT-VALUE}).",
        defaultValue = "TURTLE")
    private KosRdfFormat outputFormat;

    public abstract C getConfig();

    protected abstract T makeCollector(@NonNull Model model);

    public String getCollectorLabel() {
        return spec != null ? spec.name() : getClass().getSimpleName();
    }

    @Override
    public Integer call() {
        // Each call collects into a fresh, empty model.
        Model model = ModelFactory.createDefaultModel();
        T collector = makeCollector(model);
        try {
            // getConfig runs here, after picocli has filled the fields it reads.
            collector.collect(getConfig());
        } catch (CollectorException e) {
            log.error("{} failed: {}", getCollectorLabel(), e.getMessage(), e);
            return 1;
        }
        // A dry run skips only the writing; the error and warning counts are still logged and
        // still set the exit code.
        if (!dryRun) {
            try {
                if (output == null) {
                    write(model, System.out, outputFormat);
                    // Standard output is flushed but not closed.
                    System.out.flush();
                } else {
                    // Files.newOutputStream creates the file, or truncates an existing one.
                    try (OutputStream out = Files.newOutputStream(output)) {
                        write(model, out, outputFormat);
                    }
                }
            } catch (IOException e) {
                // A write failure exits with 1 before the error and warning counts are logged.
                log.error("Cannot write the output of {}: {}", getCollectorLabel(), e.getMessage());
                return 1;
            }
        }
        long errors = collector.getEventReporter().getErrorCount();
        log.info("{} finished with {} errors and {} warnings", getCollectorLabel(), errors, collector.getEventReporter().getWarningCount());
        // Warnings never change the exit code: 0 errors with 3 warnings gives 0, while 1 error
        // gives 1.
        return errors > 0 ? 1 : 0;
    }

    public static void write(Model model, OutputStream out, KosRdfFormat format) {
        RDFDataMgr.write(out, model, format == KosRdfFormat.NTRIPLES ? Lang.NTRIPLES : Lang.TURTLE);
    }
}
