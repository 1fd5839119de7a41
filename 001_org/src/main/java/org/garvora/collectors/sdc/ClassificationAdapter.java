/*
 * Each sensitive-data classification backend implements this contract. The factory builds an
 * adapter from a ClassificationAdapterConfiguration and keeps it only if isHealthy returns true.
 * Callers then pass ClassificationRequests to classify and get a list of results back. The String
 * constants are shared error messages for implementations, and checkBaseUrl the base-URL check
 * they share. classifyAsync and mapToSensitivityTier have defaults, so an implementation must
 * supply only validation, classification, metadata and health.
 */
package org.garvora.collectors.sdc;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.lang3.StringUtils;
import org.garvora.SensitiveDataClassificationKosTerms;

public interface ClassificationAdapter {

    String BASE_URL_EMPTY_ERROR = "Base URL cannot be empty for sensitive data classification";
    String BASE_URL_INVALID_ERROR = "Base URL must be a valid http(s) URL with hostname and port for sensitive data classification";
    String CLASSIFICATION_FAILED_ERROR = "Classification failed";

    /**
     * Refuses an empty base URL, and one that is not http(s) with a hostname and port.
     */
    static void checkBaseUrl(String baseUrl) throws ConfigurationException {
        if (StringUtils.isBlank(baseUrl)) {
            throw new ConfigurationException(BASE_URL_EMPTY_ERROR);
        }
        try {
            URI uri = new URI(baseUrl);
            if (!StringUtils.equalsAnyIgnoreCase(uri.getScheme(), "http", "https") || uri.getHost() == null || uri.getPort() < 0) {
                throw new ConfigurationException(BASE_URL_INVALID_ERROR + ": " + baseUrl);
            }
        } catch (URISyntaxException e) {
            throw new ConfigurationException(BASE_URL_INVALID_ERROR + ": " + baseUrl);
        }
    }

    /**
     * Validates the configuration
     *
     * @param config the adapter configuration to validate
     * @throws ConfigurationException if configuration is invalid
     */
    void validateConfiguration(ClassificationAdapterConfiguration config) throws ConfigurationException;

    /**
     * Classifies the given data request
     *
     * @param request the classification request
     * @return list of classification results
     */
    List<ClassificationResult> classify(ClassificationRequest request);

    /**
     * Asynchronously classifies the given data request
     *
     * @param request the classification request
     * @return CompletableFuture of list of classification results
     */
    default CompletableFuture<List<ClassificationResult>> classifyAsync(ClassificationRequest request) {
        // No executor is passed, so the blocking classify runs on the common ForkJoin pool. An
        // exception from classify completes the returned future exceptionally instead of being
        // thrown here.
        return CompletableFuture.supplyAsync(() -> classify(request));
    }

    /**
     * Returns metadata about the adapter
     *
     * @return adapter metadata
     */
    AdapterMetadata getMetadata();

    /**
     * Checks if the adapter is healthy
     *
     * @return true if the adapter is healthy
     */
    boolean isHealthy();

    /**
     * Maps adapter-specific sensitivity labels to standard sensitivity tiers
     *
     * @param sensitivityLabel the adapter-specific label
     * @return the mapped SensitivityTierEnum
     */
    default SensitiveDataClassificationKosTerms.SensitivityTierEnum mapToSensitivityTier(String sensitivityLabel) {
        // By default no label maps to a tier, so callers must handle null unless the adapter
        // overrides this.
        return null;
    }
}
