/*
 * Carries the values a user-defined type IRI is minted from. Lombok supplies the builder,
 * accessors, equality and toString, and UserDefinedTypeMint reads these fields reflectively by
 * name.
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
public class UserDefinedTypeIriParameters implements IriMintParameters {
    /**
     * Names the fields to hash, in hash order. TYPE_QUALIFIER is static, so its value udt enters
     * every hash.
     */
    public static final java.util.List<String> PARAMETERS = java.util.List.of("TYPE_QUALIFIER", "context", "subcontext", "databaseLocation", "databaseId", "databaseName", "udtName");

    public static final String TYPE_QUALIFIER = "udt";
    private String context;
    private String subcontext;
    private String databaseLocation;
    private String databaseId;
    private String databaseName;
    private String udtName;
    /**
     * Absent from PARAMETERS, so it never changes the minted IRI.
     */
    private org.apache.jena.rdf.model.Resource databaseType;
}
