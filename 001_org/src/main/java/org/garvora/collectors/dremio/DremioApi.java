/*
 * Calls a Dremio server's REST API to log in, list sources and catalog entries, fetch their
 * details and fetch dataset lineage graphs. auth posts the username and password to the v2 login
 * endpoint and returns a token. Every other call takes that token and sends it through
 * makeTokenHeaderValue, so auth must succeed first. Each URL is the base URL joined with a v3 or
 * v2 path, and the inherited getObject and postObject handle the requests, retries and JSON
 * mapping.
 */
package org.garvora.collectors.dremio;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import jakarta.ws.rs.client.Client;

import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.dremio.model.CatalogDetails;
import org.garvora.collectors.dremio.model.CatalogList;
import org.garvora.collectors.dremio.model.Credentials;
import org.garvora.collectors.dremio.model.GraphModel;
import org.garvora.collectors.dremio.model.SourceDetails;
import org.garvora.collectors.dremio.model.SourceList;
import org.garvora.events.EventReporter;

@Slf4j
public class DremioApi extends AbstractApi {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    static final String API_V3_PATH_PREFIX = "/api/v3/";
    static final String API_V2_PATH_PREFIX = "/apiv2/";

    static final String AUTH_USERNAME_PROPERTY_KEY = "userName";
    static final String AUTH_PASSWORD_PROPERTY_KEY = "password";

    private final String baseUrl;

    public DremioApi(final String baseApiUrl, final int maxRetries, final long retryDelaySeconds,
                     final EventReporter eventReporter) {
        super(getClientForContext(), maxRetries, retryDelaySeconds, eventReporter);
        this.baseUrl = baseApiUrl;
    }

    public DremioApi(final String baseApiUrl, final int maxRetries, final long retryDelaySeconds,
                     final int connectTimeoutMs, final int readTimeoutMs, final EventReporter eventReporter) {
        super(getClientForContext(), maxRetries,
                retryDelaySeconds, connectTimeoutMs, readTimeoutMs, eventReporter);
        this.baseUrl = baseApiUrl;
    }

    public DremioApi(final String baseApiUrl, final EventReporter eventReporter) {
        // Fixed retry values, three retries and a delay of -1, are passed to the base class, which
        // handles them.
        super(getClientForContext(), 3, -1L, eventReporter);
        this.baseUrl = baseApiUrl;
    }

    /**
     * Static because it runs inside each constructor's super call. It looks up a test client
     * provider by reflection. Any failure, whether the class or method is missing or the call
     * throws, is logged at debug level and keeps DEFAULT_BASIC_CLIENT. Only an Optional holding a
     * Client replaces the default.
     */
    protected static Client getClientForContext() {
        Client result = DEFAULT_BASIC_CLIENT;
        try {
            final Object opt =
                    Class.forName("org.garvora.collectors.api.testing.jaxrs.TestClientProvider")
                            .getMethod("getClient").invoke(null);
            // if a client is present, we are within a test
            if (opt instanceof Optional<?> optional && optional.isPresent() && optional.get() instanceof Client client) {
                result = client;
            }
        } catch (Exception e) {
            log.debug("TestClientProvider not available, using default client", e);
        }
        return result;
    }

    public List<SourceDetails> getSources(final String token) {
        // Unwraps the data list from the response envelope.
        return getObject(() -> makeTokenHeaderValue(token), makeUrl(API_V3_PATH_PREFIX + "source"),
                SourceList.class).getData();
    }

    public SourceDetails getSourceDetails(final String token, final String sourceId) {
        // The source id is used as a path segment exactly as given.
        return getObject(() -> makeTokenHeaderValue(token),
                makeUrl(API_V3_PATH_PREFIX + "source/" + sourceId), SourceDetails.class);
    }

    public List<CatalogDetails> getCatalogs(final String token) {
        return getObject(() -> makeTokenHeaderValue(token), makeUrl(API_V3_PATH_PREFIX + "catalog"),
                CatalogList.class).getData();
    }

    public CatalogDetails getCatalogDetails(final String token, final String catalogEntryId) {
        return getObject(() -> makeTokenHeaderValue(token), makeUrl(API_V3_PATH_PREFIX + "catalog/" + catalogEntryId),
                CatalogDetails.class);
    }

    public GraphModel getCatalogLineageDetails(final String token, final String datasetId) {
        // Lineage comes from the graph sub-resource of the dataset's catalog entry.
        return getObject(() -> makeTokenHeaderValue(token), makeUrl(API_V3_PATH_PREFIX + "catalog/" + datasetId + "/graph"),
                GraphModel.class);
    }

    public String auth(final String username, final String password) {
        ObjectNode body = OBJECT_MAPPER.createObjectNode();
        body.put(AUTH_USERNAME_PROPERTY_KEY, username);
        body.put(AUTH_PASSWORD_PROPERTY_KEY, password);
        // Login needs no token yet, so the header supplier returns null. A null result is reported
        // as an info event, and null is returned in place of a token.
        Credentials credentials = postObject(() -> null,
                makeUrl(API_V2_PATH_PREFIX + "login"), body, Credentials.class);
        if (credentials == null) {
            eventReporter.reportInfo("Error invoking Dremio API to authenticate.");
            return null;
        }
        return credentials.getToken();
    }

    private String makeUrl(final String path) {
        return baseUrl + path;
    }

    static String makeTokenHeaderValue(final String token) {
        // The token is appended with no separator, so token abc gives "_dremioabc".
        return "_dremio" + token;
    }
}
