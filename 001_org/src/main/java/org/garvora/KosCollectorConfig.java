/*
 * The settings every collector run shares, set by the commands' getConfig builders: where the
 * output IRIs start, the context and catalog they belong to, the command that made the run, free
 * collector metadata, the dry-run switch and the IRI mint configuration. Each collector's own
 * config extends it.
 */
package org.garvora;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@SuperBuilder(toBuilder = true)
@Getter
@EqualsAndHashCode
@ToString
public class KosCollectorConfig {

    private final String context;

    private final String subContext;

    private final String catalogName;

    private final String iriBase;

    private final String baseCommandName;

    private final Map<String, String> collectorMetadata;

    private final boolean dryRun;

    private final String iriMintConfiguration;
}
