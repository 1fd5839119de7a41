/*
 * One entry of the v2 activity log: a run of a task (objectId is its v2 ID, type its task type)
 * with its start and end times and its state (1 success, 2 warning, 3 failed).
 */
package org.garvora.collectors.informatica.cdi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Job {

    private String id;

    private String objectId;

    private String objectName;

    private String type;

    private String runId;

    private String startTime;

    private String endTime;

    private Integer state;
}
