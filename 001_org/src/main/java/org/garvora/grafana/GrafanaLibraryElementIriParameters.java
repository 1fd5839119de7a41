/*
 * Holds the context and localId that GrafanaLibraryElementMint hashes; PARAMETERS gives the hash
 * order, and its "TYPE_QUALIFIER" entry is the static constant below.
 */
package org.garvora.grafana;

import java.util.List;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Builder
@Data
public class GrafanaLibraryElementIriParameters implements IriMintParameters {
    public static final List<String> PARAMETERS = List.of(
        "context",
        "TYPE_QUALIFIER",
        "localId"
    );
    public static final String TYPE_QUALIFIER = "grafana-libraryElement";

    private String context;
    private String localId;
}
