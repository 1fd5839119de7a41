/*
 * Classifies column values through a Presidio analyzer: the sampled values go as one text to
 * POST /analyze, and the entities it finds (entity type, start offset, score) become one result per
 * entity type. Entity types map to a sensitivity tier and a kind of data (payment, health, else
 * personal). The analyzer is healthy when GET /health answers 200.
 */
package org.garvora.collectors.sdc.presidio;

import com.fasterxml.jackson.databind.JsonNode;

import java.net.http.HttpRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

public class PresidioClassificationAdapter extends HttpClassificationAdapter {

    /**
     * Presidio's predefined entity types by tier; others have none.
     */
    private static final Map<String, SensitivityTierEnum> TIERS = Map.ofEntries(
            Map.entry("CREDIT_CARD", SensitivityTierEnum.High), Map.entry("IBAN_CODE", SensitivityTierEnum.High),
            Map.entry("US_BANK_NUMBER", SensitivityTierEnum.High), Map.entry("US_SSN", SensitivityTierEnum.High),
            Map.entry("US_PASSPORT", SensitivityTierEnum.High), Map.entry("US_DRIVER_LICENSE", SensitivityTierEnum.High),
            Map.entry("US_ITIN", SensitivityTierEnum.High), Map.entry("MEDICAL_LICENSE", SensitivityTierEnum.High),
            Map.entry("UK_NHS", SensitivityTierEnum.High), Map.entry("CRYPTO", SensitivityTierEnum.High),
            Map.entry("EMAIL_ADDRESS", SensitivityTierEnum.Medium), Map.entry("PHONE_NUMBER", SensitivityTierEnum.Medium),
            Map.entry("PERSON", SensitivityTierEnum.Medium), Map.entry("LOCATION", SensitivityTierEnum.Medium),
            Map.entry("IP_ADDRESS", SensitivityTierEnum.Medium),
            Map.entry("DATE_TIME", SensitivityTierEnum.Low), Map.entry("NRP", SensitivityTierEnum.Low), Map.entry("URL", SensitivityTierEnum.Low));

    private static final Set<String> PAYMENT_TYPES = Set.of("CREDIT_CARD", "IBAN_CODE", "US_BANK_NUMBER", "CRYPTO");

    private static final Set<String> HEALTH_TYPES = Set.of("MEDICAL_LICENSE", "UK_NHS");

    public PresidioClassificationAdapter(ClassificationAdapterConfiguration configuration, EventReporter eventReporter) throws ConfigurationException {
        super("Presidio", configuration, eventReporter);
    }

    @Override
    public void validateConfiguration(ClassificationAdapterConfiguration config) throws ConfigurationException {
        ClassificationAdapter.checkBaseUrl(config.getBaseUrl());
    }

    /**
     * Throws IllegalStateException when the analyzer cannot be reached or does not answer 200.
     */
    @Override
    public List<ClassificationResult> classify(ClassificationRequest request) {
        if (request.getValues().isEmpty()) {
            return List.of();
        }
        String body = MAPPER.createObjectNode().put("text", request.getText()).put("language", "en").toString();
        JsonNode entities = answer(request("/analyze").header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)).build());
        List<ClassificationResult.Match> matches = new ArrayList<>();
        for (JsonNode entity : entities) {
            String type = entity.path("entity_type").asText();
            SensitiveDataClassificationTypeEnum kind = PAYMENT_TYPES.contains(type) ? SensitiveDataClassificationTypeEnum.PCI
                    : HEALTH_TYPES.contains(type) ? SensitiveDataClassificationTypeEnum.PHI : SensitiveDataClassificationTypeEnum.PII;
            matches.add(new ClassificationResult.Match(type, mapToSensitivityTier(type), kind, entity.path("start").asInt(), entity.path("score").asDouble()));
        }
        return ClassificationResult.summarize(request, matches);
    }

    @Override
    public AdapterMetadata getMetadata() {
        return AdapterMetadata.builder().providerName("Microsoft Presidio").description("Presidio analyzer at " + baseUrl).build();
    }

    /**
     * GET /health answers 200; otherwise the reason is reported as a warning.
     */
    @Override
    public boolean isHealthy() {
        return answers(request("/health").GET().build(), "its health check");
    }

    @Override
    public SensitivityTierEnum mapToSensitivityTier(String sensitivityLabel) {
        return TIERS.get(sensitivityLabel);
    }
}
