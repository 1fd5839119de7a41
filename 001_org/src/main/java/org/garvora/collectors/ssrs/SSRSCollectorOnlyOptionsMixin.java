/*
 * Declares picocli command-line options that set the SSRS folder filters and turn off lineage or
 * extended metadata collection, mirroring same-named fields of SSRSCollectorConfig.
 */
package org.garvora.collectors.ssrs;

import java.util.List;

import picocli.CommandLine;

public class SSRSCollectorOnlyOptionsMixin {

    /**
     * Repeating the option adds to the list; when the option is never given, the field stays null
     * rather than empty.
     */
    @CommandLine.Option(names = "--included-folders", description =
            "Specify folder paths (regex patterns) to include when " +
                    "harvesting. If empty, all folders are included.")
    protected List<String> includedFolders;

    @CommandLine.Option(names = "--excluded-folders", description =
            "Specify folder paths (regex patterns) to exclude when " +
                    "harvesting.")
    protected List<String> excludedFolders;

    /**
     * A bare flag: giving it sets the field true, and leaving it out keeps it false.
     */
    @CommandLine.Option(names = "--disable-lineage", description =
            "Disable collection of lineage relationships between " +
                    "reports and their data sources and datasets.")
    protected boolean disableLineageCollection;

    @CommandLine.Option(names = "--disable-extended-metadata", description =
            "Disable collection of extended metadata such as access " +
                    "policies for harvested resources.")
    protected boolean disableExtendedMetadataCollection;
}
