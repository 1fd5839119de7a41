/*
 * One v3 asset, as the objects query and the references endpoint give it: its v3 ID, its path of
 * project, folders and name, its type code and description.
 */
package org.garvora.collectors.informatica.cdi.api.model.asset;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetModel {

    private String id;

    private String path;

    private String type;

    private String description;

    /**
     * The last part of the path.
     */
    public String getName() {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
