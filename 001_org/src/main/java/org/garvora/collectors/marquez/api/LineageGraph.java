/*
 * Wraps lineage graph JSON, whose "graph" array becomes nodeList, and offers lookups over it. When
 * "graph" is absent, the empty default makes every lookup return nothing.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class LineageGraph {
    @JsonProperty("graph")
    private List<GraphNode> nodeList = Collections.emptyList();

    /**
     * Scans the nodes linearly and returns the first one whose id equals the argument. It returns
     * null for a null id or when no node matches.
     */
    public GraphNode findNode(final String id) {
        return (id == null)
            ? null
            : this.nodeList
            .stream()
            .filter(node -> id.equals(node.getId()))
            .findFirst()
            .orElse(null);
    }

    /**
     * This and the two filters below return unmodifiable lists from Stream.toList, keeping the
     * original node order.
     */
    public List<GraphNode> getJobNodes() {
        return this.nodeList.stream().filter(node -> NodeType.JOB.equals(node.getType())).toList();
    }

    public List<GraphNode> getDatasetNodes() {
        return this.nodeList.stream().filter(node -> NodeType.DATASET.equals(node.getType())).toList();
    }

    public List<GraphNode> getDatasetFieldNodes() {
        return this.nodeList.stream().filter(node -> NodeType.DATASET_FIELD.equals(node.getType())).toList();
    }
}
