package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * Represents a collection of jobs.
 * <p>
 * This class encapsulates a list of {@link Job} objects.
 * The list can be empty if there are no jobs available.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class JobList {
    /**
     * The list of jobs. May be empty.
     */
    private List<Job> jobs = Collections.emptyList();
}
