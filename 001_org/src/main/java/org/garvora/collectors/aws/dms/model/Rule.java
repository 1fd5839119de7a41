/*
 * Maps one JSON rule object into Lombok-generated accessors; Jackson reads it from hyphenated keys
 * such as rule-type, ignores unknown keys and leaves absent ones null.
 */
package org.garvora.collectors.aws.dms.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Rule {

    @JsonProperty(value = "rule-type")
    private String ruleType;

    @JsonProperty(value = "object-locator")
    private ObjectLocator objectLocator;

    @JsonProperty(value = "rule-action")
    private String ruleAction;

    @JsonProperty(value = "rule-target")
    private String ruleTarget;

    @JsonProperty(value = "value")
    private String value;
}
