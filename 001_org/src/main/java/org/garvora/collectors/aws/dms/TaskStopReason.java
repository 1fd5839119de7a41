/*
 * Maps task stop reason text to AWSDmsKosTerms resources. Unlike the other status enums, each code
 * is a phrase made of the prefix "Stop Reason " and an upper-case reason. The static lookup needs
 * that full phrase to find the resource.
 */
package org.garvora.collectors.aws.dms;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSDmsKosTerms;

@Getter
public enum TaskStopReason {

    /**
     * Codes keep the "Stop Reason " prefix and the underscores of the reason name, so a caller
     * holding only the bare reason, such as NORMAL, gets no match.
     */
    STOP_REASON_NORMAL("Stop Reason NORMAL", AWSDmsKosTerms.NORMAL),
    STOP_REASON_RECOVERABLE_ERROR("Stop Reason RECOVERABLE_ERROR", AWSDmsKosTerms.RECOVERABLE_ERROR),
    STOP_REASON_FATAL_ERROR("Stop Reason FATAL_ERROR", AWSDmsKosTerms.FATAL_ERROR),
    STOP_REASON_FULL_LOAD_ONLY_FINISHED("Stop Reason FULL_LOAD_ONLY_FINISHED", AWSDmsKosTerms.FULL_LOAD_ONLY_FINISHED),
    STOP_REASON_STOPPED_AFTER_FULL_LOAD("Stop Reason STOPPED_AFTER_FULL_LOAD", AWSDmsKosTerms.STOPPED_AFTER_FULL_LOAD),
    STOP_REASON_STOPPED_AFTER_CACHED_EVENTS("Stop Reason STOPPED_AFTER_CACHED_EVENTS", AWSDmsKosTerms.STOPPED_AFTER_CACHED_EVENTS),
    STOP_REASON_EXPRESS_LICENSE_LIMITS_REACHED("Stop Reason EXPRESS_LICENSE_LIMITS_REACHED", AWSDmsKosTerms.EXPRESS_LICENSE_LIMITS_REACHED),
    STOP_REASON_STOPPED_AFTER_DDL_APPLY("Stop Reason STOPPED_AFTER_DDL_APPLY", AWSDmsKosTerms.STOPPED_AFTER_DDL_APPLY),
    STOP_REASON_STOPPED_DUE_TO_LOW_MEMORY("Stop Reason STOPPED_DUE_TO_LOW_MEMORY", AWSDmsKosTerms.STOPPED_DUE_TO_LOW_MEMORY),
    STOP_REASON_STOPPED_DUE_TO_LOW_DISK("Stop Reason STOPPED_DUE_TO_LOW_DISK", AWSDmsKosTerms.STOPPED_DUE_TO_LOW_DISK),
    STOP_REASON_STOPPED_AT_SERVER_TIME("Stop Reason STOPPED_AT_SERVER_TIME", AWSDmsKosTerms.STOPPED_AT_SERVER_TIME),
    STOP_REASON_STOPPED_AT_COMMIT_TIME("Stop Reason STOPPED_AT_COMMIT_TIME", AWSDmsKosTerms.STOPPED_AT_COMMIT_TIME),
    STOP_REASON_RECONFIGURATION_RESTART("Stop Reason RECONFIGURATION_RESTART", AWSDmsKosTerms.RECONFIGURATION_RESTART),
    STOP_REASON_RECYCLE_TASK("Stop Reason RECYCLE_TASK", AWSDmsKosTerms.RECYCLE_TASK);

    TaskStopReason(String stopReason, Resource stopReasonResource) {
        this.stopReason = stopReason;
        this.stopReasonResource = stopReasonResource;
    }

    private final String stopReason;
    private final Resource stopReasonResource;

    /**
     * Compares the argument with each phrase exactly. "Stop Reason FATAL_ERROR" returns the
     * FATAL_ERROR resource, while "FATAL_ERROR", "stop reason FATAL_ERROR", a string with extra
     * whitespace, or null input returns null. Callers need to treat null as an unmapped reason.
     */
    public static Resource getStopReasonResource(String stopReason) {
        return Arrays.stream(TaskStopReason.values())
                .filter(reason -> reason.getStopReason().equals(stopReason))
                .map(TaskStopReason::getStopReasonResource)
                .findFirst()
                .orElse(null);
    }

}
