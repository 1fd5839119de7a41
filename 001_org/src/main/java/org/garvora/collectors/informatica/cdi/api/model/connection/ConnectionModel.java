/*
 * A v2 connection, as the connection list and the connection details give it. The details add
 * the connector's own settings in connParams, keyed by their labels (for a JDBC connector
 * "JDBC Connection URL", for an S3 one "Folder Path"). For a flat file connection, database holds
 * the directory of the files.
 */
package org.garvora.collectors.informatica.cdi.api.model.connection;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionModel {

    private String id;

    private String name;

    private String description;

    /**
     * The connection type, such as CSVFile, ODBC or TOOLKIT (a connector, named by instanceName).
     */
    private String type;

    private String instanceName;

    private String runtimeEnvironmentId;

    private String host;

    private Integer port;

    private String database;

    private String schema;

    private String username;

    private String codepage;

    private String dateFormat;

    private String odbcSubType;

    private Map<String, String> connParams = Map.of();
}
