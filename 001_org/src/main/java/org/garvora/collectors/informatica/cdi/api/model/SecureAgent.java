/*
 * A v2 secure agent: the agent program on a host that runs the tasks of its runtime environment.
 */
package org.garvora.collectors.informatica.cdi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class SecureAgent {

    private String id;

    private String name;

    private String description;

    private String agentHost;
}
