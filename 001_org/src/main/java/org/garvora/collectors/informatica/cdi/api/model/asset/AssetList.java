/*
 * One page of the v3 objects query: the total count of matching assets and the assets of the page.
 */
package org.garvora.collectors.informatica.cdi.api.model.asset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetList {

    private int count;

    @JsonProperty("objects")
    private List<AssetModel> assets = List.of();
}
