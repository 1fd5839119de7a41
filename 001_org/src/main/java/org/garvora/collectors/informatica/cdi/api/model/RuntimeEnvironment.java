/*
 * A v2 runtime environment (a group of secure agents, or a hosted one) with its agents.
 */
package org.garvora.collectors.informatica.cdi.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RuntimeEnvironment {

    private String id;

    private String name;

    private String description;

    private List<SecureAgent> agents = List.of();
}
