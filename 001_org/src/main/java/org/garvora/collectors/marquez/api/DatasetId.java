/*
 * Names a Marquez dataset by its namespace and name, as a job's inputs and outputs list them.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DatasetId {
    private String namespace;
    private String name;
}
