package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * Represents a collection of datasets.
 * <p>
 * This class encapsulates a list of {@link Dataset} objects.
 * The list can be empty if there are no datasets available.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class DatasetList {
    /**
     * The list of datasets. May be empty.
     */
    private List<Dataset> datasets = Collections.emptyList();
}
