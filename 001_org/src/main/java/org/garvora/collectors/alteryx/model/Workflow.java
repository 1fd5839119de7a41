/*
 * A workflow as the Alteryx server's web API v3 lists it (GET workflows?view=Full), with the
 * fields the collector writes.
 */
package org.garvora.collectors.alteryx.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Workflow {
    private String id;
    private String name;
    private String comments;
    private String dateCreated;
}
