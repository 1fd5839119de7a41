/*
 * The settings of a SQL Server run: the shared JDBC settings and what the collector harvests
 * besides them (extended properties, SQL Server Agent jobs, replication publications, table
 * usage).
 */
package org.garvora.collectors.sqlserver;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

import org.garvora.annotations.CollectorConfigurationOptionIri;
import org.garvora.collectors.jdbc.JdbcConfig;

@Getter
@SuperBuilder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class SqlServerConfig extends JdbcConfig {

    public static final String SQLSERVER_COLLECTOR_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/sqlserver/instances/";

    @CollectorConfigurationOptionIri(SQLSERVER_COLLECTOR_OPTIONS_NS + "CollectExtendedPropertiesOption")
    private boolean collectExtendedProperties;

    @CollectorConfigurationOptionIri(SQLSERVER_COLLECTOR_OPTIONS_NS + "DisableAgentJobCollectionOption")
    private boolean disableAgentJobCollection;

    @CollectorConfigurationOptionIri(SQLSERVER_COLLECTOR_OPTIONS_NS + "DisableReplicationCollectionOption")
    private boolean disableReplicationCollection;

    @CollectorConfigurationOptionIri(SQLSERVER_COLLECTOR_OPTIONS_NS + "TableUsageCollectionOption")
    private boolean tableUsageCollection;
}
