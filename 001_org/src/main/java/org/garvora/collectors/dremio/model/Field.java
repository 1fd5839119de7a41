/*
 * A field (column) of a dataset, with its type's name (e.g. VARCHAR).
 */
package org.garvora.collectors.dremio.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {
    private String name;
    private Type type;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Type {
        private String name;
    }
}
