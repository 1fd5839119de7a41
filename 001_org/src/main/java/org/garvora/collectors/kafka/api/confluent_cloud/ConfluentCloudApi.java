/*
 * Issues GETs against the Confluent Cloud REST API to list environments and clusters and to fetch
 * a single cluster. Client handling, retries, timeouts and event reporting are inherited from
 * AbstractApi. The public constructors use the shared DEFAULT_BASIC_CLIENT, while the no-argument
 * constructor looks up a client reflectively. List calls read the response as a JSON tree and
 * convert each element of its data array into the requested type. The health check probes the
 * environments endpoint under the name primary and uses a handler that can only log a warning.
 */
package org.garvora.collectors.kafka.api.confluent_cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;

import org.garvora.collectors.AbstractApi;
import org.garvora.events.EventReporter;
import org.garvora.events.LogbackEventReporter;

@Slf4j
public class ConfluentCloudApi extends AbstractApi {

    /**
     * The handler looks up only the result named primary. A null response, or one that
     * httpErrorStatus does not flag, produces nothing. Otherwise it logs a warning instead of
     * failing, since the check concerns extra cluster metadata.
     */
    private static final Consumer<ApiHealthCheck> CONFLUENT_HEALTH_CHECK_HANDLER = healthChecks -> {
        // this health check is for returning enhanced metadata on the cluster.
        // we log it as a warn.
        Response response = healthChecks.getResponseForHealthCheck("primary");
        // Testing for null first keeps the status calls from running on a missing response.
        if (response != null && httpErrorStatus(response)) {
            log.warn("API health check failed for the APIs used for enhancing cluster metadata, " +
                    "the APIs may not be available at the moment. Cluster metadata details may be incomplete. " +
                    (response.getStatusInfo() != null ? response.getStatusInfo().getReasonPhrase() : " ") +
                    "at " + response.getLocation() + ". HTTP error code " + response.getStatus());
        }
    };

    /**
     * One shared mapper converts each JSON data node into the model class in getDatumList.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * The API's base URL: the system property confluent.cloud.api.url, else the real host.
     */
    private final String apiUrlBase = System.getProperty("confluent.cloud.api.url", "https://api.confluent.cloud");

    /**
     * Construct a Confluent Cloud API, with the Confluent health check handler.
     *
     * @param client the JAX-RS client
     */
    protected ConfluentCloudApi(Client client, int maxRetries,
                                long retryDelaySeconds, EventReporter eventReporter) {
        super(client, CONFLUENT_HEALTH_CHECK_HANDLER, maxRetries, retryDelaySeconds, eventReporter);
    }

    /**
     * Construct a Confluent Cloud API, with the Confluent health check handler.
     *
     * @param client            the JAX-RS client
     * @param maxRetries        max retries
     * @param retryDelaySeconds delay between retries in seconds
     * @param connectTimeoutMs  connection timeout in milliseconds
     * @param readTimeoutMs     read timeout in milliseconds
     * @param eventReporter     event reporter
     */
    protected ConfluentCloudApi(Client client, int maxRetries,
                                long retryDelaySeconds, int connectTimeoutMs,
                                int readTimeoutMs, EventReporter eventReporter) {
        super(client, CONFLUENT_HEALTH_CHECK_HANDLER, maxRetries, retryDelaySeconds,
                connectTimeoutMs, readTimeoutMs, eventReporter);
    }

    /**
     * Construct a Confluent Cloud API, with the Confluent health check handler and a basic JAX-RS client.
     *
     * @param maxRetries        max retries
     * @param retryDelaySeconds retry delay seconds
     * @param eventReporter     event reporter
     */
    public ConfluentCloudApi(int maxRetries,
                             long retryDelaySeconds, EventReporter eventReporter) {
        this(DEFAULT_BASIC_CLIENT, maxRetries, retryDelaySeconds, eventReporter);
    }

    /**
     * Construct a Confluent Cloud API, with the Confluent health check handler and a basic JAX-RS client.
     *
     * @param maxRetries        max retries
     * @param retryDelaySeconds retry delay seconds
     * @param connectTimeoutMs  connection timeout in milliseconds
     * @param readTimeoutMs     read timeout in milliseconds
     * @param eventReporter     event reporter
     */
    public ConfluentCloudApi(int maxRetries,
                             long retryDelaySeconds, int connectTimeoutMs, int readTimeoutMs,
                             EventReporter eventReporter) {
        this(DEFAULT_BASIC_CLIENT, maxRetries, retryDelaySeconds, connectTimeoutMs,
                readTimeoutMs, eventReporter);
    }

    // exposed for testing
    @VisibleForTesting
    public ConfluentCloudApi() {
        // Passes the generic DEFAULT_HEALTH_CHECK_ERROR_HANDLER rather than the Confluent handler,
        // with 3 retries and a retry delay of -1.
        super(getClientForContext(), DEFAULT_HEALTH_CHECK_ERROR_HANDLER, 3, -1L,
                LogbackEventReporter.forSource(ConfluentCloudApi.class));
    }

    @VisibleForTesting
    protected static Client getClientForContext() {
        // Starting from the default means a missing test provider, a failed reflective call or an
        // unusable result all leave DEFAULT_BASIC_CLIENT in place.
        Client result = DEFAULT_BASIC_CLIENT;
        try {
            // Invokes the static getClient with a null target. If the class is not on the
            // classpath, ClassNotFoundException is caught below.
            Object client = Class.forName("org.garvora.collectors.api.testing.jaxrs.TestClientProvider")
                    .getMethod("getClient").invoke(null);
            // Only a present Optional that holds a Client replaces the default. An empty Optional
            // or any other return type keeps it.
            if (client instanceof Optional<?> optional && optional.isPresent() && optional.get() instanceof Client c) {
                result = c;
            }
        } catch (Exception e) {
            // use default client
            log.debug("TestClientProvider not available, using default client", e);
        }
        return result;
    }

    public List<Environment> getEnvironments(String authHeader) {
        return getDatumList(authHeader, apiUrlBase + "/org/v2/environments", Environment.class);
    }

    public List<Cluster> getClusters(String authHeader, String environmentId) {
        // The environment id is appended as given, so env-1 produces
        // ...clusters?environment=env-1.
        return getDatumList(authHeader, apiUrlBase + "/cmk/v2/clusters?environment=" + environmentId,
                Cluster.class);
    }

    public Cluster getCluster(String authHeader, String environmentId, String clusterId) {
        // The cluster id goes into the path and the environment into the query. The header is
        // wrapped in a lambda because getObject takes a Supplier.
        return getObject(() -> authHeader, apiUrlBase + "/cmk/v2/clusters/" + clusterId +
                        "?environment=" + environmentId, Cluster.class);
    }

    /**
     * Gets the API health check.
     *
     * @param authHeader auth header
     * @return the API health check
     */
    public ApiHealthCheck getApiHealthCheck(String authHeader) {
        // The Supplier defers the GET until the health check calls it. Map.of yields an immutable
        // map with a single entry.
        Map<String, Supplier<Response>> healthCheckEndpoints = Map.of(
                "primary",
                () -> getResponseFromGet(() -> authHeader, apiUrlBase + "/org/v2/environments",
                        MediaType.APPLICATION_JSON));
        return new ApiHealthCheck(this, healthCheckEndpoints);
    }

    private <T> List<T> getDatumList(String authHeader, String url, Class<T> clazz) {
        List<T> ret = new ArrayList<>();
        JsonNode root = getObject(() -> authHeader, url, JsonNode.class);
        // Elements are converted in array order, so an empty data array, or a failed call (null),
        // yields an empty list.
        if (root != null && root.has("data")) {
            root.get("data").forEach(datum -> ret.add(OBJECT_MAPPER.convertValue(datum, clazz)));
        }
        return ret;
    }
}
