/*
 * Models one lineage run event that ties a job and its run to input and output datasets, with
 * Jackson ignoring unknown fields. Inputs and outputs have no setters, so callers add to the
 * initial mutable lists. Producer and schemaURL are fixed values exposed only through getters.
 */
package org.garvora.collectors.marquez.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public final class LineageEvent {
    private EventType eventType;
    private ZonedDateTime eventTime;
    private JobRun run;
    private Job job;
    @Setter(AccessLevel.NONE)
    private List<Dataset> inputs = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    private List<Dataset> outputs = new ArrayList<>();

    private final String producer = "https://github.com/OpenLineage/OpenLineage/blob/v1-0-0/client";
    private final String schemaURL = "https://openlineage.io/spec/1-0-5/OpenLineage.json#/definitions/RunEvent";
}
