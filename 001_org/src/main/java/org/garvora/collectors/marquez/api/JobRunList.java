/*
 * Jackson-decoded list of job runs plus their total count. Unknown JSON fields are ignored, and
 * runs starts as an empty mutable list.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class JobRunList {
    /**
     * The list of job runs. May be empty.
     */
    ArrayList<JobRun> runs = new ArrayList<>();

    /**
     * The total count of job runs.
     */
    private int totalCount;
}
