/*
 * Lineage event phases; Jackson maps only the exact uppercase names START and COMPLETE.
 */
package org.garvora.collectors.marquez.api;

public enum EventType {
    START,
    COMPLETE;
}
