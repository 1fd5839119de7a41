/*
 * Holds the values the data-transfer-task mint hashes into an IRI; Lombok supplies accessors, a
 * builder, equality and toString.
 */
package org.garvora.informatica.cdi;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.garvora.mint.IriMintParameters;

@Getter
@Setter
@Builder
@EqualsAndHashCode
@ToString
public class DataTransferTaskIriParameters implements IriMintParameters {
    /**
     * Hash input follows this list's order; "TYPE_QUALIFIER" resolves reflectively to the static
     * constant below, so its fixed value is always hashed.
     */
    public static final List<String> PARAMETERS = List.of("context", "subcontext", "TYPE_QUALIFIER", "id");
    public static final String TYPE_QUALIFIER = "informatica-cdi-data-transfer-task";

    private String context;
    private String subcontext;
    private String id;
}
