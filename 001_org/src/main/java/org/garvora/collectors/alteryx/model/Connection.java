/*
 * The data connections an Alteryx server shares: server data connections (GET
 * serverDataConnections) with their connection string, and DCM connections (GET
 * dcm/admin/connections) with the data source they reach.
 */
package org.garvora.collectors.alteryx.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
public abstract class Connection {
    private String id;
    private String name;

    @Data
    @lombok.EqualsAndHashCode(callSuper = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServerConnection extends Connection {
        private String connectionString;
    }

    @Data
    @lombok.EqualsAndHashCode(callSuper = true)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DCMConnection extends Connection {
        private String connectionId;
        private DataSource dataSource;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataSource {
        private String name;
        private String technology;
    }
}
