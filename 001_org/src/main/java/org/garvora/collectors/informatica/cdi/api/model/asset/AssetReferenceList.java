/*
 * The v3 references of one asset for one reference type (the assets it uses, or those using it).
 */
package org.garvora.collectors.informatica.cdi.api.model.asset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetReferenceList {

    private int count;

    private List<AssetModel> references = List.of();
}
