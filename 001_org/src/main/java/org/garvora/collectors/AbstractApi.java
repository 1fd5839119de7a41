/*
 * The base of the REST API clients. Each request is sent through the JAX-RS client with the
 * Authorization header from its supplier (none when it yields null or blank), extra headers and
 * per-request connect and read timeouts. A connection failure, a 429 or a 5xx is retried up to
 * maxRetries times, after retryDelay seconds or, when that is below 0, after a backoff of 1, 2,
 * 4... seconds. getObject and postObject report an HTTP error as a warning and return null; a
 * connection failure that outlasts the retries escapes as a ProcessingException. A health check
 * probes named endpoints and hands the responses to the API's handler.
 */
package org.garvora.collectors;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.ContextResolver;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;

import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.events.EventReporter;
import org.glassfish.jersey.client.ClientProperties;

@Slf4j
public abstract class AbstractApi {

    /**
     * A client that reads and writes JSON with Jackson, ignoring properties a class does not have.
     */
    public static final Client DEFAULT_BASIC_CLIENT = ClientBuilder.newBuilder()
        .register((ContextResolver<ObjectMapper>) type -> new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false))
        .build();

    /**
     * Stops the run when the "primary" endpoint answered with an HTTP error.
     */
    public static final Consumer<ApiHealthCheck> DEFAULT_HEALTH_CHECK_ERROR_HANDLER = healthCheck -> {
        Response response = healthCheck.getResponseForHealthCheck("primary");
        if (response != null && httpErrorStatus(response)) {
            throw new CollectorException("API health check failed: HTTP error code " + response.getStatus() + " "
                + response.getStatusInfo().getReasonPhrase());
        }
    };

    private static final String DEFAULT_ERROR_MESSAGE = "API request failed";

    protected final Client client;

    protected final EventReporter eventReporter;

    protected final int maxRetries;

    protected final long retryDelay;

    protected final int connectTimeoutMs;

    protected final int readTimeoutMs;

    private final Consumer<ApiHealthCheck> healthCheckHandler;

    protected AbstractApi(Client client, int maxRetries, long retryDelay, EventReporter eventReporter) {
        this(client, DEFAULT_HEALTH_CHECK_ERROR_HANDLER, maxRetries, retryDelay, eventReporter);
    }

    protected AbstractApi(Client client, int maxRetries, long retryDelay, int connectTimeoutMs, int readTimeoutMs,
                          EventReporter eventReporter) {
        this(client, DEFAULT_HEALTH_CHECK_ERROR_HANDLER, maxRetries, retryDelay, connectTimeoutMs, readTimeoutMs, eventReporter);
    }

    protected AbstractApi(Client client, Consumer<ApiHealthCheck> healthCheckHandler, int maxRetries, long retryDelay,
                          EventReporter eventReporter) {
        this(client, healthCheckHandler, maxRetries, retryDelay, ApiOptionsMixin.DEFAULT_CONNECT_TIMEOUT_MS,
            ApiOptionsMixin.DEFAULT_READ_TIMEOUT_MS, eventReporter);
    }

    protected AbstractApi(Client client, Consumer<ApiHealthCheck> healthCheckHandler, int maxRetries, long retryDelay,
                          int connectTimeoutMs, int readTimeoutMs, EventReporter eventReporter) {
        this.client = client;
        this.healthCheckHandler = healthCheckHandler;
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.eventReporter = eventReporter;
    }

    /**
     * The client a test provides through TestClientProvider.getClient(), when that class is on the
     * classpath, else DEFAULT_BASIC_CLIENT.
     */
    protected static Client getClientForContext() {
        try {
            Object client = Class.forName("org.garvora.collectors.api.testing.jaxrs.TestClientProvider")
                .getMethod("getClient").invoke(null);
            if (client instanceof Optional<?> optional && optional.orElse(null) instanceof Client c) {
                return c;
            }
        } catch (Exception e) {
            log.debug("TestClientProvider not available, using default client", e);
        }
        return DEFAULT_BASIC_CLIENT;
    }

    public <T> T getObject(Supplier<String> authHeader, String url, Class<T> type) {
        return getObject(authHeader, url, type, Collections::emptyMap);
    }

    public <T> T getObject(Supplier<String> authHeader, String url, Class<T> type, Supplier<Map<String, String>> headers) {
        var mediaType = type == InputStream.class || type == byte[].class ? MediaType.WILDCARD : MediaType.APPLICATION_JSON;
        return getObject(authHeader, url, type, mediaType, headers, response -> DEFAULT_ERROR_MESSAGE);
    }

    /**
     * On an HTTP error, errorMessage gives the warning to report, or null to return null without
     * one (an expected 404, say).
     */
    public <T> T getObject(Supplier<String> authHeader, String url, Class<T> type, String mediaType,
                           Supplier<Map<String, String>> headers, Function<Response, String> errorMessage) {
        return readObject(getResponse(authHeader, url, mediaType, headers, Invocation.Builder::get), "GET " + url, type, errorMessage);
    }

    public <T> T postObject(Supplier<String> authHeader, String url, Object body, Class<T> type) {
        return readObject(getResponseFromPost(authHeader, url, body), "POST " + url, type, response -> DEFAULT_ERROR_MESSAGE);
    }

    public Response getResponseFromGet(Supplier<String> authHeader, String url, String mediaType) {
        return getResponse(authHeader, url, mediaType, Collections::emptyMap, Invocation.Builder::get);
    }

    public Response getResponseFromPost(Supplier<String> authHeader, String url, Object body) {
        return getResponseFromPost(authHeader, url, body, MediaType.APPLICATION_JSON, Collections::emptyMap);
    }

    public Response getResponseFromPost(Supplier<String> authHeader, String url, Object body, String mediaType,
                                        Supplier<Map<String, String>> headers) {
        return getResponse(authHeader, url, mediaType, headers, request -> request.post(Entity.entity(body, mediaType)));
    }

    /**
     * True when the response is no HTTP error; else reports warnMessage (as a warning, or as an
     * error when reportAsWarning is false) and gives false.
     */
    public boolean checkAndReportResponseError(Response response, String warnMessage, boolean reportAsWarning) {
        if (!httpErrorStatus(response)) {
            return true;
        }
        var type = messageType(response);
        if (reportAsWarning) {
            eventReporter.reportWarning(type, warnMessage, null, (Throwable) null, getClass());
        } else {
            eventReporter.reportError(type, warnMessage, null, null, getClass());
        }
        return false;
    }

    public static boolean httpErrorStatus(Response response) {
        return response.getStatus() >= 400;
    }

    public static String createBearerAuthHeader(String token) {
        return "Bearer " + token;
    }

    public static String createBasicAuthHeader(String user, String password) {
        return createBasicAuthHeader(Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8)));
    }

    public static String createBasicAuthHeader(String encodedToken) {
        return "Basic " + encodedToken;
    }

    public void runHealthCheck(ApiHealthCheck healthCheck) {
        try {
            healthCheck.probe();
            healthCheckHandler.accept(healthCheck);
        } finally {
            healthCheck.responses.values().forEach(response -> {
                if (response != null) {
                    response.close();
                }
            });
        }
    }

    /**
     * The endpoints this API probes before a run; none by default.
     */
    public ApiHealthCheck getApiHealthCheck(String authHeader) {
        return new ApiHealthCheck(this, Map.of());
    }

    /**
     * Sees every response as it arrives, before any retry or error check.
     */
    protected Response processRawResponse(Response response) {
        return response;
    }

    /**
     * Asked of every response; a retry follows when it says so and retries are left.
     */
    protected boolean isRetryable(Response response) {
        return response.getStatus() == 429 || response.getStatus() >= 500;
    }

    private <T> T readObject(Response response, String request, Class<T> type, Function<Response, String> errorMessage) {
        if (httpErrorStatus(response)) {
            var message = errorMessage.apply(response);
            if (message != null) {
                eventReporter.reportWarning(messageType(response), "%s: HTTP %d %s from %s".formatted(message,
                    response.getStatus(), response.getStatusInfo().getReasonPhrase(), request), null, (Throwable) null, getClass());
            }
            response.close();
            return null;
        }
        return response.readEntity(type);
    }

    private static CollectorExecutionMessageTypeEnum messageType(Response response) {
        return switch (response.getStatus()) {
            case 401 -> CollectorExecutionMessageTypeEnum.Authentication;
            case 403 -> CollectorExecutionMessageTypeEnum.Permissions;
            default -> CollectorExecutionMessageTypeEnum.Connection;
        };
    }

    private Response getResponse(Supplier<String> authHeader, String url, String mediaType, Supplier<Map<String, String>> headers,
                                 Function<Invocation.Builder, Response> method) {
        for (int attempt = 0; ; attempt++) {
            try {
                var request = client.target(url).request(mediaType);
                if (connectTimeoutMs > 0) {
                    request.property(ClientProperties.CONNECT_TIMEOUT, connectTimeoutMs);
                }
                if (readTimeoutMs > 0) {
                    request.property(ClientProperties.READ_TIMEOUT, readTimeoutMs);
                }
                var auth = authHeader.get();
                if (auth != null && !auth.isBlank()) {
                    request.header(HttpHeaders.AUTHORIZATION, auth);
                }
                headers.get().forEach(request::header);
                var response = processRawResponse(method.apply(request));
                if (!isRetryable(response) || attempt >= maxRetries) {
                    return response;
                }
                log.debug("{} answered HTTP {}; retrying", url, response.getStatus());
                response.close();
            } catch (ProcessingException e) {
                if (attempt >= maxRetries) {
                    throw e;
                }
                log.debug("{} failed: {}; retrying", url, e.getMessage());
            }
            waitBeforeRetry(attempt);
        }
    }

    private void waitBeforeRetry(int attempt) {
        long millis = retryDelay >= 0 ? retryDelay * 1000 : 1000L << Math.min(attempt, 6);
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CollectorException("Interrupted while waiting to retry", e);
        }
    }

    /**
     * Named endpoints to probe; the responses are kept for the API's health check handler, which
     * reads them by name.
     */
    public static class ApiHealthCheck {

        private final AbstractApi api;

        private final Map<String, Supplier<Response>> endpoints;

        private final Map<String, Response> responses = new HashMap<>();

        public ApiHealthCheck(AbstractApi api, Map<String, Supplier<Response>> endpoints) {
            this.api = api;
            this.endpoints = endpoints;
        }

        /**
         * The response of the named endpoint, or null when it was not probed.
         */
        public Response getResponseForHealthCheck(String key) {
            return responses.get(key);
        }

        void probe() {
            endpoints.forEach((key, endpoint) -> responses.put(key, endpoint.get()));
            api.eventReporter.reportStatusUpdateInfo("API health check probed " + responses.keySet(), api.getClass());
        }
    }
}
