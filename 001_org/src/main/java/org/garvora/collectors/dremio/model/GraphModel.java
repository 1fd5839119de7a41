/*
 * The lineage graph of a dataset as the REST API gives it: the catalog entries it is read from.
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class GraphModel {
    private List<CatalogDetails> parents;
}
