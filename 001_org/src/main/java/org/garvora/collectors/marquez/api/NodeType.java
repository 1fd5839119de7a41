/*
 * The kinds of lineage graph node; Jackson maps the exact uppercase names.
 */
package org.garvora.collectors.marquez.api;

public enum NodeType {
    JOB,
    DATASET,
    DATASET_FIELD
}
