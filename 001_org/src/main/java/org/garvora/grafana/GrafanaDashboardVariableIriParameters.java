/*
 * Builder-made value object holding the inputs that GrafanaDashboardVariableMint hashes into a
 * variable IRI.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaDashboardVariableIriParameters implements IriMintParameters {
    /**
     * Entries must match declared field names. TYPE_QUALIFIER is static but is still read by
     * reflection, which puts "grafana-variable" into the hash.
     */
    public static final List<String> PARAMETERS = List.of(
        "context", "TYPE_QUALIFIER", "localId"
    );
    public static final String TYPE_QUALIFIER = "grafana-variable";
    private String context;
    private String localId;
}
