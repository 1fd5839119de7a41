/*
 * One node of a Marquez lineage graph: its id (such as job:ns:name) and its type.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class GraphNode {
    private String id;
    private NodeType type;
}
