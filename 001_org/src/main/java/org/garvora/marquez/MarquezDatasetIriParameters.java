/*
 * Carries the values a Marquez dataset IRI is minted from. MarquezDatasetMint reads the fields
 * named in PARAMETERS reflectively, in list order.
 */
package org.garvora.marquez;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MarquezDatasetIriParameters implements IriMintParameters {
    /**
     * Order feeds the hash: the static TYPE_QUALIFIER sits third, adding marquez-dataset to every
     * hash.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "namespace", "name");

    public static final String TYPE_QUALIFIER ="marquez-dataset";
    private String context;
    private String subcontext;
    private String namespace;
    private String name;
}
