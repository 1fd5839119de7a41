/*
 * Holds the context and localId that GrafanaFolderMint hashes into an IRI; PARAMETERS fixes the
 * hash order and also names the static TYPE_QUALIFIER, which is read by name.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaFolderIriParameters implements IriMintParameters {
    public static final List<String> PARAMETERS = List.of(
        "context",
        "TYPE_QUALIFIER",
        "localId"
    );
    public static final String TYPE_QUALIFIER = "grafana-folder";

    private String context;
    private String localId;
}
