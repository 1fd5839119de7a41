/*
 * Reads workflows, their packages and jobs, server and DCM connections, collections and schedules
 * from an Alteryx server's web API v3. Every getter builds a URL under the protocol, host and
 * webapi/v3 root, fetches it through getObjectWithExceptionHandling with the header from
 * getAuthenticationToken, and turns a null result into an empty list. Authentication is an OAuth2
 * client-credentials POST, built once in the constructor as a supplier and exposed to the
 * superclass through getAuthenticationTokenSupplier. The tlsDisabled flag picks http or https and
 * also switches off the DCM fetch and its health check. AlteryxClient builds the JAX-RS client
 * with an SSL context from the JVM trust store properties.
 */
package org.garvora.collectors.alteryx;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.AbstractOauthApi;
import org.garvora.collectors.alteryx.model.Collection;
import org.garvora.collectors.alteryx.model.Connection;
import org.garvora.collectors.alteryx.model.Schedule;
import org.garvora.collectors.alteryx.model.Workflow;
import org.garvora.collectors.alteryx.model.WorkflowJob;
import org.garvora.events.EventReporter;

@Slf4j
public class AlteryxApi extends AbstractOauthApi {
    /**
     * Built once by createAuthenticationTokenSupplierFor. Each call to get() performs a new token
     * POST; no token is stored here.
     */
    private final Supplier<String> authenticationTokenSupplier;
    /**
     * Map key under which the DCM endpoint is added to the health check when TLS is on.
     */
    private static final String TLS_SSL_ENABLED_HEALTH_KEY = "tls_ssl_enabled";

    private final String alteryxHost;
    private final String protocol;
    /**
     * The getter is private so that isTlsDisabled() can be used inside this class without being
     * exposed.
     */
    @Getter(AccessLevel.PRIVATE)
    private final boolean tlsDisabled;
    /**
     * Page size for getWorkflowJobs. A value of zero or less turns job fetching off.
     */
    private final int maxJobsLimit;

    public AlteryxApi(Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler, AlteryxCollectorConfig config, EventReporter eventReporter) {
        // The public path always uses a client whose SSL context comes from the system trust
        // store.
        this(AlteryxClient.createClientWithSystemTrustStore(eventReporter), serverErrorHandler, config, eventReporter);
    }

    private AlteryxApi(Client client, Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler, AlteryxCollectorConfig config, EventReporter eventReporter) {
        // Retry and timeout settings go to the superclass. The client's own 30 s connect and 60 s
        // read timeouts are set separately in AlteryxClient.
        super(client, serverErrorHandler, config.getMaxRetries(), config.getRetryDelay(), config.getConnectTimeoutMs(), config.getReadTimeoutMs(), eventReporter);
        this.alteryxHost = config.getHost();
        // A single flag drives both the URL scheme here and the DCM skip below.
        this.protocol = config.isTlsDisabled() ? "http" : "https";
        this.tlsDisabled = config.isTlsDisabled();
        this.maxJobsLimit = config.getMaxJobs();
        this.authenticationTokenSupplier = createAuthenticationTokenSupplierFor(config);
    }

    public boolean successfullyAuthenticated() {
        // Triggers a token request. A null header means the POST was rejected or failed the
        // superclass response check.
        return getAuthenticationToken() != null;
    }

    public List<Workflow> getWorkflows() {
        Workflow[] response = getObjectWithExceptionHandling(this::getAuthenticationToken, getApiUrl() + "workflows?view=Full", Workflow[].class);

        // A null response means the request failed or a ProcessingException was caught, so callers
        // get an empty, immutable list instead of null.
        return response == null ? Collections.emptyList() : List.of(response);
    }

    public byte[] getWorkflowPackageDetails(String workflowId) throws IOException {
        String url = getApiUrl() + "workflows/%s/package".formatted(workflowId);

        // try-with-resources accepts a null resource, so a failed fetch returns null rather than
        // an empty array, and a non-null stream is always closed after it is read.
        try (InputStream inputStream = getObjectWithExceptionHandling(this::getAuthenticationToken, url, InputStream.class)) {
            return inputStream != null ? inputStream.readAllBytes() : null;
        }
    }

    public List<WorkflowJob> getWorkflowJobs(String workflowId) {
        List<WorkflowJob> jobs = Collections.emptyList();

        // Example: with maxJobs 10 the request asks for offset 0 and limit 10, sorted by
        // createDate in descending order, which gives the ten newest jobs.
        if (maxJobsLimit > 0) {
            String url = getApiUrl() + "workflows/%s/jobs?direction=desc&offset=0&limit=%s&sortField=createDate"
                    .formatted(workflowId, maxJobsLimit);
            WorkflowJob[] response = getObjectWithExceptionHandling(this::getAuthenticationToken, url, WorkflowJob[].class);

            jobs = response == null ? Collections.emptyList() : List.of(response);
        }

        return jobs;
    }

    public WorkflowJob getWorkflowJobById(String jobId) {
        String url = getApiUrl() + "jobs/%s".formatted(jobId);

        // May return null when the fetch fails, unlike the list getters.
        return getObjectWithExceptionHandling(this::getAuthenticationToken, url, WorkflowJob.class);
    }

    public List<Connection.ServerConnection> getServerConnections() {
        Connection.ServerConnection[] response = getObjectWithExceptionHandling(this::getAuthenticationToken,
                getApiUrl() + "serverDataConnections", Connection.ServerConnection[].class);

        return response == null ? Collections.emptyList() : List.of(response);
    }

    public List<Connection.DCMConnection> getDCMConnections() {
        // DCM connections are requested only over TLS. With TLS disabled, each call logs a warning
        // and returns an empty list without contacting the server.
        if (!isTlsDisabled()) {
            Connection.DCMConnection[] response = getObjectWithExceptionHandling(this::getAuthenticationToken,
                    getApiUrl() + "dcm/admin/connections", Connection.DCMConnection[].class);

            return response == null ? Collections.emptyList() : List.of(response);
        } else {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection,
                    "TLS/SSL is disabled. DCM connections will not be fetched.", getClass());
            return Collections.emptyList();
        }
    }

    public List<Collection> getCollections() {
        Collection[] response = getObjectWithExceptionHandling(this::getAuthenticationToken,
                getApiUrl() + "collections?view=Full", Collection[].class);

        return response == null ? Collections.emptyList() : List.of(response);
    }

    public List<Schedule> getSchedules() {
        Schedule[] response = getObjectWithExceptionHandling(this::getAuthenticationToken,
                getApiUrl() + "schedules?view=Full", Schedule[].class);

        return response == null ? Collections.emptyList() : List.of(response);
    }

    private Supplier<String> createAuthenticationTokenSupplierFor(AlteryxCollectorConfig config) {
        return () -> {
            // The token endpoint sits outside the v3 root but uses the same scheme and host.
            String url = "%s://%s/webapi/oauth2/token".formatted(protocol, config.getHost());

            // The body is the form from AlteryxCollectorConfig.getForm, which holds the client id,
            // the client secret and the client_credentials grant type.
            Response response = client.target(url)
                    .request()
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .post(Entity.form(config.getForm()));

            String token = null;
            String warnMessage = "Error invoking Alteryx to authenticate. HTTP status: " + response.getStatus();

            // The body is parsed for access_token only when the superclass check accepts the
            // response. Otherwise the warning with the status is reported and the token stays
            // null.
            if (checkAndReportResponseError(response, warnMessage, true)) {
                JsonNode jsonNode = response.readEntity(JsonNode.class);
                token = jsonNode.get("access_token").asText();
            }

            // Wraps the raw token as a bearer header, or returns null so that
            // successfullyAuthenticated reports false.
            return token == null ? null : createBearerAuthHeader(token);
        };
    }

    public AbstractApi.ApiHealthCheck getApiHealthCheck() {
        // Each supplier is called lazily by ApiHealthCheck. The primary check hits the workflows
        // list.
        Map<String, Supplier<Response>> healthCheckEndpoints = new HashMap<>();

        healthCheckEndpoints.put("primary", () ->
                getResponseFromGet(this::getAuthenticationToken, getApiUrl() + "workflows", MediaType.APPLICATION_JSON));

        if (!isTlsDisabled()) {
            healthCheckEndpoints.put(TLS_SSL_ENABLED_HEALTH_KEY, () ->
                    getResponseFromGet(this::getAuthenticationToken, getApiUrl() + "dcm/admin/connections", MediaType.APPLICATION_JSON));
        }

        return new AbstractApi.ApiHealthCheck(this, healthCheckEndpoints);
    }

    private String getApiUrl() {
        // Example: protocol "https" and host H give https, then H, then the path webapi/v3/ with a
        // trailing slash, so endpoint names can be appended directly.
        return "%s://%s/webapi/v3/".formatted(protocol, alteryxHost);
    }

    @VisibleForTesting
    <T> T getObjectWithExceptionHandling(Supplier<String> authHeaderSupplier, String url, Class<T> responseClass) {
        T responseObj = null;
        try {
            responseObj = getObject(authHeaderSupplier, url, responseClass);
        } catch (ProcessingException ex) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
                    "Encountered unexpected error while fetching data from Alteryx API: " + url, null, ex, getClass());
        }

        return responseObj;
    }

    @Override
    protected Supplier<String> getAuthenticationTokenSupplier() {
        return authenticationTokenSupplier;
    }

    private static class AlteryxClient {
        /**
         * Builds the JAX-RS client used by every request, with the SSL context from the method
         * below.
         */
        public static Client createClientWithSystemTrustStore(EventReporter eventReporter) {
            SSLContext sslContext = createSSLContextWithSystemTrustStore(eventReporter);

            return ClientBuilder.newBuilder()
                    .sslContext(sslContext)  // Set the custom SSL context
                    .connectTimeout(30, TimeUnit.SECONDS)  // Set connection timeout
                    .readTimeout(60, TimeUnit.SECONDS)  // Set read timeout
                    .property("jersey.config.disableDefaultProvider", "DATASOURCE")  // Disable the default DataSource provider
                    .build();
        }

        /**
         * Reports a warning and throws an IllegalStateException carrying the cause if any step
         * fails.
         */
        private static SSLContext createSSLContextWithSystemTrustStore(EventReporter eventReporter) {
            SSLContext sslContext = null;

            try {
                // Load the trustStore from system properties
                String trustStorePath = System.getProperty("javax.net.ssl.trustStore");
                String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword");

                KeyStore trustStore = null;
                // Without the trustStore property, the store stays null and tmf.init(null) falls
                // back to the JDK default trust store.
                if (trustStorePath != null) {
                    trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    try (FileInputStream trustStoreStream = new FileInputStream(trustStorePath)) {
                        // A null password loads the store without the integrity check.
                        trustStore.load(trustStoreStream, trustStorePassword != null ? trustStorePassword.toCharArray() : null);
                    }
                }

                // Initialize TrustManagerFactory with the trustStore
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);

                // Create SSLContext and pass the TrustManagerFactory
                sslContext = SSLContext.getInstance("TLS");
                // No key managers are given, so the client presents no client certificate.
                sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException | CertificateException |
                     IOException e) {
                eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection,
                        "Error creating SSL context for Alteryx API", null, e, AlteryxApi.class);
                throw new IllegalStateException("Error creating SSL context for Alteryx API", e);
            }

            return sslContext;
        }
    }
}
