/*
 * A v2 task. The task list fills the common fields (frsGuid is the v3 ID); the task details of a
 * type add that type's settings: the parameter file, for a mapping task its validity, for a
 * synchronization task its operation, target and commands, for a masking task its source and
 * target operation, for a replication task its table prefix.
 */
package org.garvora.collectors.informatica.cdi.api.model.task;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskModel {

    private String id;

    private String frsGuid;

    private String name;

    private String description;

    private String runtimeEnvironmentId;

    private String parameterFileName;

    private String parameterFileType;

    private Boolean valid;

    private String operation;

    private String targetObject;

    private String preProcessingCmd;

    private String postProcessingCmd;

    private String sourceObjectName;

    private String targetOperation;

    private String tablePrefix;
}
