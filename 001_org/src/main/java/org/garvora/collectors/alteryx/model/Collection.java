/*
 * A collection of workflows and schedules, as GET collections?view=Full gives it.
 */
package org.garvora.collectors.alteryx.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Collection {
    private String id;
    private String name;
    private List<String> workflowIds;
    private List<String> scheduleIds;
}
