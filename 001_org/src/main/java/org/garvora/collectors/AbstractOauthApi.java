/*
 * The base of the API clients that authenticate with a token from an OAuth flow. The subclass
 * supplies the Authorization header value; it is fetched once and kept, handed to postAuthenticate,
 * and dropped again when a request is answered with 401, so the next try authenticates anew.
 */
package org.garvora.collectors;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.Response;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.garvora.events.EventReporter;

public abstract class AbstractOauthApi extends AbstractApi {

    private volatile String authenticationToken;

    protected AbstractOauthApi(Client client, Consumer<ApiHealthCheck> healthCheckHandler, int maxRetries, long retryDelay,
                               EventReporter eventReporter) {
        super(client, healthCheckHandler, maxRetries, retryDelay, eventReporter);
    }

    protected AbstractOauthApi(Client client, Consumer<ApiHealthCheck> healthCheckHandler, int maxRetries, long retryDelay,
                               int connectTimeoutMs, int readTimeoutMs, EventReporter eventReporter) {
        super(client, healthCheckHandler, maxRetries, retryDelay, connectTimeoutMs, readTimeoutMs, eventReporter);
    }

    /**
     * Yields the Authorization header value, or null when authentication failed.
     */
    protected abstract Supplier<String> getAuthenticationTokenSupplier();

    /**
     * The kept header value; a null (failed) one is asked for again on the next call.
     */
    public synchronized String getAuthenticationToken() {
        var token = authenticationToken;
        if (token == null) {
            token = getAuthenticationTokenSupplier().get();
            authenticationToken = token;
            postAuthenticate(token);
        }
        return token;
    }

    /**
     * Called with each newly fetched header value (null when authentication failed).
     */
    protected void postAuthenticate(String authenticationToken) {
    }

    @Override
    protected boolean isRetryable(Response response) {
        if (response.getStatus() == 401 && authenticationToken != null) {
            authenticationToken = null;
            return true;
        }
        return super.isRetryable(response);
    }
}
