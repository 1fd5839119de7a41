/*
 * Defines the command-line entry point for cataloging an Informatica Cloud Data Integration
 * instance. Picocli fills the annotated fields from the arguments. getConfig then copies those
 * fields, together with the settings inherited from the base command, into one
 * InformaticaCdiCollectorConfig built with a builder. makeCollector creates the collector bound to
 * the given Jena model. getConfig reads the fields when it is called, so it must run after picocli
 * has parsed the arguments, or the required connection values are still null.
 */
package org.garvora.collectors.informatica.cdi;

import java.util.Collections;
import java.util.List;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.command.AbstractKosCollectorCommand;

import picocli.CommandLine;

@CommandLine.Command(
        name = InformaticaCdiCollectorCommand.COMMAND_NAME,
        description = "Catalog an Informatica Cloud Data Integration service instance."
)
public class InformaticaCdiCollectorCommand extends AbstractKosCollectorCommand<InformaticaCdiCollectorConfig, InformaticaCdiCollector> {

    public static final String COMMAND_NAME = "catalog-informatica-cdi";

    @CommandLine.Option(
            names = "--informatica-base-url",
            required = true,
            description = "Specify the base URL of the Informatica Cloud API. E.g., https://dm-us.informaticacloud.com/."
    )
    private String baseUrl;

    @CommandLine.Option(
            names = "--informatica-username",
            required = true,
            description = "Specify the user for authentication to the Informatica Cloud REST API."
    )
    private String user;

    @CommandLine.Option(
            names = "--informatica-password",
            required = true,
            description = "Specify the password for authentication to the Informatica Cloud REST API."
    )
    private String password;

    /**
     * The field initializer supplies the default of 200 because the option sets no defaultValue.
     * The type is a boxed Integer, so the value is null if it is ever set that way rather than
     * left at the default.
     */
    @CommandLine.Option(
            names = "--max-jobs",
            required = false,
            description = "Specify the maximum number of jobs that should be harvested. Default is 200."
    )
    private Integer maxJobs = 200;

    /**
     * The default is an empty list rather than null, so the config always receives a list when the
     * option is omitted. Each repeated use of the option adds one entry.
     */
    @CommandLine.Option(
            names = "--informatica-task-type-include",
            description = "Specify the Informatica task type to catalog. The supported task types are: MTT (Mapping Task), BATCH_MAPPING (Dynamic Mapping Task), DSS (Synchronization Task), DTT (Data Transfer Task), DMASK (Masking Task), DRS (Replication Task), PCS (PowerCenter Task), MI_TASK (Mass Ingestion Task). If not provided, will catalog all task types. Use the parameter multiple times for multiple task types."
    )
    private List<String> taskTypeIncludeFilter = Collections.emptyList();

    @CommandLine.Option(
            names = "--informatica-task-type-exclude",
            description = "Specify the Informatica task type to exclude from cataloging. The supported task types are: MTT (Mapping Task), BATCH_MAPPING (Dynamic Mapping Task), DSS (Synchronization Task), DTT (Data Transfer Task), DMASK (Masking Task), DRS (Replication Task), PCS (PowerCenter Task), MI_TASK (Mass Ingestion Task). If provided, overrides any task types specified with the include filter. Use the parameter multiple times for multiple task types."
    )
    private List<String> taskTypeExcludeFilter = Collections.emptyList();

    /**
     * Picocli parses the string default "false", and giving the flag on its own sets the field to
     * true.
     */
    @CommandLine.Option(
            names = "--informatica-disable-lineage-collection",
            description = "Specify whether to disable collection of lineage relationships.",
            defaultValue = "false"
    )
    private boolean disableLineageCollection;

    @CommandLine.Option(
            names = "--informatica-disable-extended-metadata-collection",
            description = "Specify whether to disable collection of extended metadata.",
            defaultValue = "false"
    )
    private boolean disableExtendedMetadataCollection;

    @Override
    protected InformaticaCdiCollector makeCollector(@NonNull Model model) {
        return new InformaticaCdiCollector(model);
    }

    @Override
    public InformaticaCdiCollectorConfig getConfig() {
        return InformaticaCdiCollectorConfig.builder()
                .context(getContext())
                .catalogName(getCatalogName())
                .iriBase(getIriBase())
                .baseCommandName(this.getClass().getName())
                .collectorMetadata(getCollectorMetadata())
                .url(baseUrl)
                .userName(user)
                .password(password)
                .maxJobs(maxJobs)
                .taskTypeIncludeFilter(taskTypeIncludeFilter)
                .taskTypeExcludeFilter(taskTypeExcludeFilter)
                .disableLineageCollection(disableLineageCollection)
                .disableExtendedMetadataCollection(disableExtendedMetadataCollection)
                .dryRun(isDryRun())
                .build();
    }

    @Override
    public String getCollectorLabel() {
        return "InformaticaCDI";
    }
}
