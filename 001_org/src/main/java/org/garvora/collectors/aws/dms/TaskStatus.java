/*
 * Converts task status strings into the TASK_STATUS_ resources of AWSDmsKosTerms. Codes such as
 * "creating", "failed" and "deleting" match InstanceStatus codes. These constants point at
 * task-specific resources, which keeps task and instance states as distinct terms.
 */
package org.garvora.collectors.aws.dms;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;

@Getter
public enum TaskStatus {

    MOVING("moving", AWSDmsKosTerms.TASK_STATUS_MOVING),
    CREATING("creating", AWSDmsKosTerms.TASK_STATUS_CREATING),
    DELETING("deleting", AWSDmsKosTerms.TASK_STATUS_DELETING),
    FAILED("failed", AWSDmsKosTerms.TASK_STATUS_FAILED),
    FAILED_MOVE("failed-move", AWSDmsKosTerms.TASK_STATUS_FAILED_MOVE),
    MODIFYING("modifying", AWSDmsKosTerms.TASK_STATUS_MODIFYING),
    READY("ready", AWSDmsKosTerms.TASK_STATUS_READY),
    STARTING("starting", AWSDmsKosTerms.TASK_STATUS_STARTING),
    STOPPED("stopped", AWSDmsKosTerms.TASK_STATUS_STOPPED),
    STOPPING("stopping", AWSDmsKosTerms.TASK_STATUS_STOPPING),
    TESTING("testing", AWSDmsKosTerms.TASK_STATUS_TESTING);

    TaskStatus(String taskStatus, Resource taskStatusResource) {
        this.taskStatus = taskStatus;
        this.taskStatusResource = taskStatusResource;
    }

    private final String taskStatus;
    private final Resource taskStatusResource;

    /**
     * Scans the constants for an exact code match, so "failed-move" resolves to
     * TASK_STATUS_FAILED_MOVE rather than TASK_STATUS_FAILED because equals compares whole
     * strings. Unknown, differently cased or null input returns null.
     */
    public static Resource getTaskStatusResource(String taskStatus) {
        return Arrays.stream(TaskStatus.values())
                .filter(status -> status.getTaskStatus().equals(taskStatus))
                .map(TaskStatus::getTaskStatusResource)
                .findFirst()
                .orElse(null);
    }

}
