/*
 * Builder-made value object holding the inputs that GrafanaDataSourceMint hashes into a data
 * source IRI.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaDataSourceIriParameters implements IriMintParameters {
    /**
     * The order here fixes the hash input, and the static TYPE_QUALIFIER is hashed along with the
     * instance fields.
     */
    public static final List<String> PARAMETERS = List.of(
        "context", "TYPE_QUALIFIER", "localId"
    );
    public static final String TYPE_QUALIFIER = "grafana-datasource";
    private String context;
    private String localId;
}
