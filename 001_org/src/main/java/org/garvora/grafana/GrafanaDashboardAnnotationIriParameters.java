/*
 * Carries the context and local id that GrafanaDashboardAnnotationMint hashes, and PARAMETERS sets
 * the order in which the mint reads them.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaDashboardAnnotationIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("context", "TYPE_QUALIFIER", "localId");
    public static final String TYPE_QUALIFIER = "grafana-annotation";

    private String context;

    private String localId;

}
