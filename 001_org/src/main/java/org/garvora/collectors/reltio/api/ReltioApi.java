/*
 * Wraps the Reltio authentication service and one tenant's endpoint. A token is obtained first,
 * either with a password grant sent through the inherited getObject with a basic auth header, or
 * with a client-credentials form posted directly. That token is then sent as a bearer header to
 * fetch the tenant configuration. The tenant URL is normalised once at construction, and the HTTP
 * client is chosen reflectively before the base class is built.
 */
package org.garvora.collectors.reltio.api;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.reltio.model.Configuration;
import org.garvora.events.EventReporter;

/** A class centralizing access to the Reltio REST API used by this collector.  */
@Slf4j
public class ReltioApi extends AbstractApi {
    /**
     * Ends in a slash so that "%stoken" formats to the oauth token path.
     */
    private static final String RELTIO_AUTH_URL = "https://auth.reltio.com/oauth/";

    private final String tenantUrl;

    /**
     * Construct the API for the specified tenant.
     *
     * @param tenantUrl
     *            The URL for the component of the Reltio API that provides access to tenant specific configuration,
     *            we need to work with that directly.
     */
    public ReltioApi(String tenantUrl,
                     EventReporter eventReporter) {
        super(getClientForContext(), 3, -1, eventReporter);
        // Normalising here lets getConfiguration append "configuration" without a separator check;
        // for example, ".../t1" becomes ".../t1/", and the request goes to ".../t1/configuration".
        if (!tenantUrl.endsWith("/")) tenantUrl = tenantUrl + "/";
        this.tenantUrl = tenantUrl;
    }

    /**
     * Static because it must run inside the super(...) call, before the instance exists. Any
     * failure falls back to DEFAULT_BASIC_CLIENT and is only logged at debug level, such as a
     * missing class, a missing method or an invocation error.
     */
    protected static Client getClientForContext() {
        Client result = DEFAULT_BASIC_CLIENT;

        try {
            Class<?> testClientProvider = Class.forName("org.garvora.collectors.api.testing.jaxrs.TestClientProvider");
            // The null receiver means getClient is invoked as a static method.
            Object opt = testClientProvider.getMethod("getClient").invoke(null);
            // The result is replaced only when all three checks hold: the result is an Optional,
            // it is non-empty, and it holds a Client; any other return value keeps the default.
            if( opt instanceof Optional<?> optional  &&  optional.isPresent()  &&  optional.get() instanceof Client c ) {
                result = c;
            }
        }
        catch( Exception e ) {
            log.debug("TestClientProvider not available, using default client", e);
        }

        return result;
    }

    /**
     * Get an security token.
     *
     * @param authApiToken
     *            An API token needed for access to the Reltio authentication service.
     * @param username
     *            A username for accessing the Reltio repository.
     * @param password
     *            The password for the supplied user.
     * @return The security token, to be used for subsequent requests.
     */
    public String getToken(String authApiToken, String username, String password) {
        String ret   = null;
        // A null response from getObject falls through to the null return below.
        JsonNode authResponse = getObject(
                () -> createBasicAuthHeader(authApiToken),
                "%stoken?username=%s&password=%s&grant_type=password".formatted(RELTIO_AUTH_URL,
                        URLEncoder.encode(username, StandardCharsets.UTF_8), URLEncoder.encode(password, StandardCharsets.UTF_8)),
                JsonNode.class);

        if( authResponse != null ) {
            JsonNode tokenNode = authResponse.get("access_token");
            // A JSON null access_token leaves the result null rather than the text "null".
            if( tokenNode != null && !tokenNode.isNull() ) {
                // Access token present and not null
                ret = tokenNode.asText();
            }
        }
        return ret;
    }

    /**
     * Utilize a client id and client secret to retrieve an access token.
     * @param clientId The client id.
     * @param clientSecret The client secret.
     * @return The access token.
     */
    public String getToken(String clientId, String clientSecret) {
        // Bypasses getObject and posts directly, so no auth header supplier is involved; the
        // client credentials travel only in the form body.
        Response response = client.target("%stoken".formatted(RELTIO_AUTH_URL))
                .request()
                .header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_FORM_URLENCODED)
                .post(Entity.form(getTokenRequestForm(clientId, clientSecret)));

        String token = null;

        // The body is read only when the check passes; otherwise this method returns null.
        if( checkAndReportResponseError(response, "Error invoking Reltio oauth api. HTTP status: " + response.getStatus(), true) ) {
            JsonNode jsonNode = response.readEntity(JsonNode.class);
            JsonNode tokenNode = jsonNode.get("access_token");
            if( tokenNode != null ) token = tokenNode.asText();
        }
        return token;
    }

    /**
     * Get the configuration for the tenant on which we are focused.
     *
     * @param token
     *            The access token previously obtained from the Reltio service.
     * @return The configuration, or null if it cannot be loaded.
     */
    public Configuration getConfiguration(String token) {
        // The bearer header is built lazily from the caller's token, and the tenant URL already
        // ends with a slash.
        return getObject(
                () -> createBearerAuthHeader(token),
                tenantUrl + "configuration", Configuration.class);
    }

    /**
     * Generate a form for submission to get a token when using client creds.
     *
     * @param clientId The client id.
     * @param clientSecret The client secret.
     * @return A form for submission.
     */
    public Form getTokenRequestForm (String clientId, String clientSecret) {
        // The grant type is fixed, so the form always requests a client-credentials grant.
        return new Form().param("client_id",     clientId)
                .param("client_secret", clientSecret)
                .param("grant_type",    "client_credentials");
    }
}
