/*
 * Trades an OAuth refresh token for an access token by posting a form to the host's token endpoint
 * and reading the JSON reply. The public method checks its inputs and builds the refresh_token
 * grant form. postTokenRequest sends the form and parses the body, and the public method then
 * pulls out access_token. Every failure ends as an IllegalStateException: missing input, an
 * unreachable host, an unparsable body or an error reply.
 */
package org.garvora.collectors.salesforce.oauth;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.ws.rs.ProcessingException;
import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Form;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.client.ClientProperties;

/**
 * Exchanges an OAuth refresh token for a Salesforce REST API access token, as needed by the
 * {@code AUTH_CODE} flow.
 */
public final class SalesforceOAuthTokenExchange {

  private final String salesforceHost;
  private final String clientId;
  private final String clientSecret;
  private final Client httpClient;

  public SalesforceOAuthTokenExchange(
      String salesforceHost,
      String clientId,
      String clientSecret,
      Client httpClient) {
    this.salesforceHost = salesforceHost;
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.httpClient = httpClient;
  }

  /**
   * Exchange the stored refresh token for an access token.
   *
   * @throws IllegalStateException if the token can't be obtained or if no refresh token is provided
   */
  public String exchangeRefreshTokenForAccessToken(String refreshToken) {
    // Inputs are checked before any network call, refresh token first, so a missing token is
    // reported even when the client credentials are also absent.
    if (StringUtils.isBlank(refreshToken)) {
      throw new IllegalStateException(
          "Salesforce refresh token is required for the AUTH_CODE flow but was not provided.");
    }
    if (StringUtils.isBlank(clientId) || StringUtils.isBlank(clientSecret)) {
      throw new IllegalStateException(
          "Salesforce OAuth client ID and client secret are required for the AUTH_CODE flow but were not provided.");
    }
    Form form =
        new Form()
            .param("grant_type", "refresh_token")
            .param("refresh_token", refreshToken)
            .param("client_id", clientId)
            .param("client_secret", clientSecret);
    JsonNode response = postTokenRequest(form);
    // hasNonNull fails both when the field is absent and when it is JSON null; the message then
    // carries the whole parsed body.
    if (!response.hasNonNull("access_token")) {
      throw new IllegalStateException(
          "Salesforce did not return an access_token for the refresh_token exchange; response: %s"
              .formatted(response));
    }
    return response.get("access_token").asText();
  }

  private JsonNode postTokenRequest(Form form) {
    String url = "https://%s/services/oauth2/token".formatted(salesforceHost);
    Response response;
    try {
      // Jersey reads these timeouts as milliseconds, so 30 * 1000 gives a 30 second connect limit
      // and 300 * 1000 a five minute read limit. The HTTP status is not read, so any JSON body,
      // success or error, goes on to the checks below.
      response =
          httpClient
              .target(url)
              .request()
              .property(ClientProperties.CONNECT_TIMEOUT, 30 * 1000)
              .property(ClientProperties.READ_TIMEOUT, 300 * 1000)
              .header("Content-Type", MediaType.APPLICATION_FORM_URLENCODED)
              .post(Entity.form(form));
    } catch (ProcessingException e) {
      throw new IllegalStateException(
          "Failed to reach Salesforce OAuth token endpoint at %s".formatted(salesforceHost), e);
    }

    JsonNode responseBody;
    try {
      responseBody = response.readEntity(JsonNode.class);
    } catch (ProcessingException | IllegalStateException e) {
      throw new IllegalStateException(
          "Salesforce OAuth token endpoint at %s returned a response that could not be parsed as JSON"
              .formatted(salesforceHost),
          e);
    } finally {
      // Closing in finally releases the response whether or not parsing succeeded.
      response.close();
    }

    // Surface a tidy error for an invalid or expired refresh token.
    if (responseBody.has("error")) {
      String err = responseBody.get("error").asText();
      // Only invalid_grant gets its own message. Other error codes fall through and are returned,
      // so the caller reports them as a missing access_token.
      if ("invalid_grant".equals(err)) {
        throw new IllegalStateException(
            "Salesforce refresh token invalid or expired. Obtain a new refresh token and update --refresh-token.");
      }
    }

    return responseBody;
  }
}
