/*
 * Holds the inputs from which FileContainerMint derives a directory IRI, with Lombok generating
 * the builder, accessors, equality and toString.
 */
package org.garvora.kos;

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
public class FileContainerIriParameters implements IriMintParameters {
    public static final String TYPE_QUALIFIER = "directory";
    /**
     * Sets the order in which values are hashed. Each entry must match a field name exactly
     * because the mint reads them by reflection, and reordering or renaming entries changes every
     * minted IRI.
     */
    public static final java.util.List<String> PARAMETERS = java.util.List.of(
        "TYPE_QUALIFIER",
        "context",
        "subcontext",
        "location",
        "parentIdList"
    );

    /** The context of the IRI. */
    private String context;
    /** The subcontext of the IRI. */
    private String subcontext;
    /** The platform-dependent part of the path to the file or directory. */
    private String location;
    /** The stable IDs of every parent file or directory. */
    private String[] parentIdList;
}
