/*
 * Carries the context and local id for a pane IRI, hashed in PARAMETERS order with the static
 * qualifier "grafana-pane".
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaDashboardPaneIriParameters implements IriMintParameters {

    public static final List<String> PARAMETERS = List.of("context", "TYPE_QUALIFIER", "localId");
    public static final String TYPE_QUALIFIER = "grafana-pane";

    private String context;

    private String localId;

}
