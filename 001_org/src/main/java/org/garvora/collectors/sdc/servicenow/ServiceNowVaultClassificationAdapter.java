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

import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.garvora.SensitiveDataClassificationKosTerms.SensitiveDataClassificationTypeEnum;
import org.garvora.SensitiveDataClassificationKosTerms.SensitivityTierEnum;
import org.garvora.collectors.sdc.AdapterMetadata;
import org.garvora.collectors.sdc.ClassificationAdapter;
import org.garvora.collectors.sdc.ClassificationAdapterConfiguration;
import org.garvora.collectors.sdc.ClassificationRequest;
import org.garvora.collectors.sdc.ClassificationResult;
import org.garvora.collectors.sdc.ConfigurationException;
import org.garvora.collectors.sdc.HttpClassificationAdapter;
import org.garvora.events.EventReporter;

public class ServiceNowVaultClassificationAdapter extends HttpClassificationAdapter {

    static final String DISCOVER_PATH = "/api/sn_dcg_app/v1/catalog/discover";

    static final String CHANNEL = "sn_dcg_app.WDF Data Catalog";

    public static final String CREDENTIALS_ERROR = "ServiceNow Vault discovery needs a username and password, or an API key written user:password";

    private static final Map<String, SensitivityTierEnum> TIERS = Map.of(
            "highly sensitive", SensitivityTierEnum.High, "restricted", SensitivityTierEnum.High,
            "confidential", SensitivityTierEnum.Medium, "internal", SensitivityTierEnum.Low);

    private final String authorization;

    public ServiceNowVaultClassificationAdapter(ClassificationAdapterConfiguration configuration, EventReporter eventReporter) throws ConfigurationException {
        super("ServiceNow", configuration, eventReporter);
        String login = configuration.hasExplicitCredentials() ? configuration.getUsername() + ":" + configuration.getPassword() : configuration.getApiKey();
        this.authorization = "Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void validateConfiguration(ClassificationAdapterConfiguration config) throws ConfigurationException {
        ClassificationAdapter.checkBaseUrl(config.getBaseUrl());
        if (!config.hasExplicitCredentials() && !StringUtils.contains(config.getApiKey(), ':')) {
            throw new ConfigurationException(CREDENTIALS_ERROR);
        }
    }

    private HttpRequest discover(String text) {
        String body = MAPPER.createObjectNode().put("text", text).put("channel", CHANNEL).toString();
        return request(DISCOVER_PATH).header("Authorization", authorization).header("Content-Type", "application/json")
                .header("Accept", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build();
    }

    /**
     * Throws IllegalStateException when the endpoint cannot be reached or does not answer 200.
     */
    @Override
    public List<ClassificationResult> classify(ClassificationRequest request) {
        if (request.getValues().isEmpty()) {
            return List.of();
        }
        JsonNode answer = answer(discover(request.getText()));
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
        return answers(discover("test"), "a discovery request");
    }

    @Override
    public SensitivityTierEnum mapToSensitivityTier(String sensitivityLabel) {
        return TIERS.get(StringUtils.lowerCase(sensitivityLabel));
    }
}
