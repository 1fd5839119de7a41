/*
 * One run of a Marquez job: its id and state (NEW, RUNNING, COMPLETED, ABORTED or FAILED).
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class JobRun {
    private String id;
    private String state;
}
