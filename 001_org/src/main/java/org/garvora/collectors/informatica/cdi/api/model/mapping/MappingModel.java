/*
 * A v2 mapping as the mapping list gives it; frsGuid is its v3 ID.
 */
package org.garvora.collectors.informatica.cdi.api.model.mapping;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class MappingModel {

    private String id;

    private String frsGuid;

    private String name;

    private String description;
}
