/*
 * The settings of a catalog-dremio run: the shared JDBC settings, plus whether the Flight SQL
 * connection is encrypted and, for the REST catalog and lineage pass, the API server and the
 * retry and timeout settings of its requests. Each option field carries the IRI of its option
 * individual (dremio-collector-ontology-individuals.ttl).
 */
package org.garvora.collectors.dremio;

import static org.garvora.collectors.dremio.CollectorOntologyIndividuals.DREMIO_COLLECTOR_OPTIONS_NS;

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
public class DremioConfig extends JdbcConfig {

    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "ApiMaxRetriesOption")
    private int maxRetries;

    /**
     * In seconds; below 0, the API's growing backoff.
     */
    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "ApiRetryDelayOption")
    private long retryDelay;

    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "ApiConnectTimeoutOption")
    private int connectTimeoutMs;

    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "ApiReadTimeoutOption")
    private int readTimeoutMs;

    /**
     * The REST API's base URL (protocol, host and port); blank skips the REST pass.
     */
    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "ApiServerOption")
    private String apiServer;

    @CollectorConfigurationOptionIri(DREMIO_COLLECTOR_OPTIONS_NS + "UseTlsOption")
    private boolean useTls;
}
