/*
 * The answer of the REST API's catalog listing: the top-level catalog entries (spaces, sources,
 * homes).
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class CatalogList {
    private List<CatalogDetails> data;
}
