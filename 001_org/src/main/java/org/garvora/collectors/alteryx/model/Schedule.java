/*
 * A schedule that runs a workflow, as GET schedules?view=Full gives it.
 */
package org.garvora.collectors.alteryx.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Schedule {
    private String id;
    private String name;
    private String workflowId;
    private String frequency;
    private String comment;
}
