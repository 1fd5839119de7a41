/*
 * Carries the inputs that FileMint hashes into a file IRI. It has the same fields as the directory
 * parameters plus a fileId, with Lombok supplying the builder, accessors, equality and toString.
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
public class FileIriParameters implements IriMintParameters {
    public static final String TYPE_QUALIFIER = "file";
    /**
     * Sets the hash order. Names must equal field names for the reflective lookup, and fileId is
     * hashed last, so a null fileId still leaves a trailing empty segment after the final "$".
     */
    public static final java.util.List<String> PARAMETERS = java.util.List.of(
        "TYPE_QUALIFIER",
        "context",
        "subcontext",
        "location",
        "parentIdList",
        "fileId"
    );
    /** The context of the IRI. */
    private String context;

    /** The subcontext of the IRI. */
    private String subcontext;

    /** The platform-dependent part of the path to the file or directory. */
    private String location;

    /** The stable IDs of every parent file or directory. */
    private String[] parentIdList;

    /** The stable ID of the file. */
    private String fileId;
}
