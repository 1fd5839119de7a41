/*
 * A catalog entry of the REST API, as listed (id, path, type CONTAINER or DATASET, with its
 * containerType or datasetType) or fetched by id (a container's children; a dataset's SQL and
 * fields). Lineage graph parents come in the same shape.
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogDetails {
    private String id;
    private String type;
    /** SPACE, SOURCE, FOLDER or HOME. */
    private String containerType;
    /** VIRTUAL for a view, PROMOTED or DIRECT for a physical dataset. */
    private String datasetType;
    private List<String> path;
    private List<CatalogDetails> children;
    private String sql;
    private List<Field> fields;
}
