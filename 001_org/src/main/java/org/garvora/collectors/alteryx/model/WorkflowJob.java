/*
 * A job (one run) of a workflow, as the web API v3 gives it: the list of a workflow's jobs has
 * the short view, GET jobs/{id} adds the disposition and the messages of the run.
 */
package org.garvora.collectors.alteryx.model;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkflowJob {
    private String id;
    @JsonAlias("createDateTime")
    private String createDate;
    private String status;
    private String disposition;
    private List<Message> messages;

    /**
     * A message of the run; toolId is the workflow node it refers to.
     */
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Message {
        private String status;
        private String text;
        private Integer toolId;
    }
}
