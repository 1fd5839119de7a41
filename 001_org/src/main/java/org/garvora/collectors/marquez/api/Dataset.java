/*
 * One Marquez dataset (a table, a file, a stream) with the fields the collector writes; timestamps
 * stay ISO-8601 text as the API sends them.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Dataset {
    private String namespace;
    private String name;
    /** DB_TABLE or STREAM in Marquez. */
    private String type;
    private String description;
    private String createdAt;
    private String updatedAt;
}
