/*
 * IRI mint parameters for an ObjectSchema, with Lombok accessors and a builder. The values and the
 * "object-schema" qualifier are hashed in the order of ObjectSchemaKosTerms' string-based
 * coinObjectSchemaIri, so both ways give a schema the same IRI.
 */
package org.garvora.object_schema;

import lombok.Builder;
import lombok.Data;

import org.garvora.mint.IriMintParameters;

@Data
@Builder
public class ObjectSchemaIriParameters implements IriMintParameters {

    public static final String TYPE_QUALIFIER = "object-schema";

    private String context;
    private String subcontext;
    private String schemaUniqueQualifier;
    private String schemaId;

}
