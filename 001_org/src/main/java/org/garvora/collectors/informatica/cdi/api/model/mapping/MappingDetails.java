/*
 * A v2 mapping as the mapping details give it: the list's fields and whether the mapping is valid.
 */
package org.garvora.collectors.informatica.cdi.api.model.mapping;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class MappingDetails extends MappingModel {

    private Boolean valid;
}
