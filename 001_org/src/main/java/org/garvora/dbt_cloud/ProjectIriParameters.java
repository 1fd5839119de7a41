/*
 * Holds the context and objectId from which ProjectMint coins a project IRI, with a Lombok builder
 * and accessors.
 */
package org.garvora.dbt_cloud;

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
public class ProjectIriParameters implements IriMintParameters {
    public static final List<String> PARAMETERS = List.of("context", "TYPE_QUALIFIER", "objectId");
    /**
     * This differs from the job qualifier, so the same context and objectId give a different hash
     * and prefix for a project.
     */
    public static final String TYPE_QUALIFIER = "dbt-cloud-project";

    private String context;
    private String objectId;
}
