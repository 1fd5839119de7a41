/*
 * A Confluent Cloud environment as the org/v2/environments list gives it: its id and display
 * name (JSON "display_name"); other keys are ignored.
 */
package org.garvora.collectors.kafka.api.confluent_cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Environment {

    private String id;

    @JsonProperty("display_name")
    private String displayName;
}
