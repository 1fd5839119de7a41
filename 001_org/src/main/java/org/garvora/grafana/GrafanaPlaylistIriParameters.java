/*
 * Holds the context and localId that GrafanaPlaylistMint hashes, in the PARAMETERS order, together
 * with the static TYPE_QUALIFIER that is read by name.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaPlaylistIriParameters implements IriMintParameters {
    public static final List<String> PARAMETERS = List.of(
        "context",
        "TYPE_QUALIFIER",
        "localId"
    );
    public static final String TYPE_QUALIFIER = "grafana-playlist";

    private String context;
    private String localId;
}
