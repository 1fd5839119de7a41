/*
 * The answer of the REST API's source listing.
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceList {
    private List<SourceDetails> data;
}
