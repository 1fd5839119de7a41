/*
 * A Confluent Cloud Kafka cluster as the cmk/v2/clusters list gives it: its id, and in its spec
 * the display name (JSON "display_name") and the id of the environment that holds it; other keys
 * are ignored.
 */
package org.garvora.collectors.kafka.api.confluent_cloud;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cluster {

    private String id;

    private Spec spec;

    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Spec {

        @JsonProperty("display_name")
        private String displayName;

        private EnvironmentReference environment;
    }

    @Getter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EnvironmentReference {

        private String id;
    }
}
