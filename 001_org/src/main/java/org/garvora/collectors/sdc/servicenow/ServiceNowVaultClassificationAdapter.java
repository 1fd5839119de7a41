/*
 * Classifies column values through the ServiceNow Vault data discovery endpoint
 * (POST /api/sn_dcg_app/v1/catalog/discover, HTTP basic auth). The sampled values go as one text
 * with the Data Catalog channel; the answer {"result":{"matches":[{"pattern","classification",
 * "type","start","score"}]}} becomes one result per data pattern, whose data classification
 * (Highly Sensitive, Confidential, Internal, ...) gives the sensitivity tier. The login is the
 * username and password, or else an API key written user:password. The endpoint is healthy when it
 * accepts the login and answers a small request with 200.
 */
package org.garvora.collectors.sdc.servicenow;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.SensitiveDataClassificationKosTerms.SensitiveDataClassificationTypeEnum;
import org.garvora.SensitiveDataClassificationKosTerms.SensitivityTierEnum;
import org.garvora.collectors.sdc.AdapterMetadata;
import org.garvora.collectors.sdc.ClassificationAdapter;
import org.garvora.collectors.sdc.ClassificationAdapterConfiguration;
import org.garvora.collectors.sdc.ClassificationRequest;
import org.garvora.collectors.sdc.ClassificationResult;
import org.garvora.collectors.sdc.ConfigurationException;
import org.garvora.events.EventReporter;

public class ServiceNowVaultClassificationAdapter implements ClassificationAdapter {

    static final String DISCOVER_PATH = "/api/sn_dcg_app/v1/catalog/discover";

    static final String CHANNEL = "sn_dcg_app.WDF Data Catalog";

    public static final String CREDENTIALS_ERROR = "ServiceNow Vault discovery needs a username and password, or an API key written user:password";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    private static final Map<String, SensitivityTierEnum> TIERS = Map.of(
            "highly sensitive", SensitivityTierEnum.High, "restricted", SensitivityTierEnum.High,
            "confidential", SensitivityTierEnum.Medium, "internal", SensitivityTierEnum.Low);

    private final String baseUrl;

    private final String authorization;

    private final EventReporter eventReporter;

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public ServiceNowVaultClassificationAdapter(ClassificationAdapterConfiguration configuration, EventReporter eventReporter) throws ConfigurationException {
        validateConfiguration(configuration);
        this.baseUrl = StringUtils.removeEnd(configuration.getBaseUrl(), "/");
        String login = configuration.hasExplicitCredentials() ? configuration.getUsername() + ":" + configuration.getPassword() : configuration.getApiKey();
        this.authorization = "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8));
        this.eventReporter = eventReporter;
    }

    @Override
    public void validateConfiguration(ClassificationAdapterConfiguration config) throws ConfigurationException {
        ClassificationAdapter.checkBaseUrl(config.getBaseUrl());
        if (!config.hasExplicitCredentials() && !StringUtils.contains(config.getApiKey(), ':')) {
            throw new ConfigurationException(CREDENTIALS_ERROR);
        }
    }

    private HttpResponse<String> discover(String text) throws IOException, InterruptedException {
        String body = MAPPER.writeValueAsString(Map.of("text", text, "channel", CHANNEL));
        return client.send(HttpRequest.newBuilder(URI.create(baseUrl + DISCOVER_PATH)).timeout(TIMEOUT).header("Authorization", authorization)
                .header("Content-Type", "application/json").header("Accept", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Throws IllegalStateException when the endpoint cannot be reached or does not answer 200.
     */
    @Override
    public List<ClassificationResult> classify(ClassificationRequest request) {
        if (request.getValues().isEmpty()) {
            return List.of();
        }
        JsonNode answer;
        try {
            HttpResponse<String> response = discover(request.getText());
            if (response.statusCode() != 200) {
                throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": ServiceNow answered HTTP " + response.statusCode() + " " + response.body());
            }
            answer = MAPPER.readTree(response.body());
        } catch (IOException e) {
            throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": interrupted", e);
        }
        List<ClassificationResult.Match> matches = new ArrayList<>();
        for (JsonNode match : answer.path("result").path("matches")) {
            SensitiveDataClassificationTypeEnum kind = SensitiveDataClassificationTypeEnum.lookup(match.path("type").asText());
            matches.add(new ClassificationResult.Match(match.path("pattern").asText(), mapToSensitivityTier(match.path("classification").asText()),
                    kind != null ? kind : SensitiveDataClassificationTypeEnum.PII, match.path("start").asInt(), match.path("score").asDouble()));
        }
        return ClassificationResult.summarize(request, matches);
    }

    @Override
    public AdapterMetadata getMetadata() {
        return AdapterMetadata.builder().providerName("ServiceNow Vault Discovery").description("ServiceNow Vault data discovery at " + baseUrl).build();
    }

    /**
     * A small discovery request is answered with 200; otherwise the reason is reported as a
     * warning.
     */
    @Override
    public boolean isHealthy() {
        try {
            HttpResponse<String> response = discover("test");
            if (response.statusCode() == 200) {
                return true;
            }
            eventReporter.reportWarning(response.statusCode() == 401 ? CollectorExecutionMessageTypeEnum.Authentication : CollectorExecutionMessageTypeEnum.Connection,
                    "ServiceNow at " + baseUrl + " answered HTTP " + response.statusCode() + " to a discovery request");
        } catch (IOException e) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Connection, "ServiceNow at " + baseUrl + " cannot be reached: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    @Override
    public SensitivityTierEnum mapToSensitivityTier(String sensitivityLabel) {
        return TIERS.get(StringUtils.lowerCase(sensitivityLabel));
    }
}
