/*
 * Immutable settings for reaching a classification service: its base URL, credentials (an API key,
 * or a username and password), rows to sample and retry count. It also holds the option IRIs under
 * which these values are keyed.
 */
package org.garvora.collectors.sdc;

import lombok.Builder;
import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
@Builder
public class ClassificationAdapterConfiguration {
    public static final int DEFAULT_SAMPLE_SIZE = 1000;
    public static final String SDC_OPTIONS_NS = "https://open-kos.org/schema/collectors/options/sensitive-data-classification/instances/";
    public static final String CLASSIFICATION_API_KEY_OPTION_IRI = SDC_OPTIONS_NS + "ClassificationApiKeyOption";
    public static final String CLASSIFICATION_BASE_URL_OPTION_IRI = SDC_OPTIONS_NS + "ClassificationBaseUrlOption";
    public static final String CLASSIFICATION_SAMPLE_SIZE_OPTION_IRI = SDC_OPTIONS_NS + "ClassificationSampleSizeOption";
    public static final String CLASSIFICATION_USERNAME_OPTION_IRI = SDC_OPTIONS_NS + "ClassificationUsernameOption";
    public static final String CLASSIFICATION_PASSWORD_OPTION_IRI = SDC_OPTIONS_NS + "ClassificationPasswordOption";

    private final String baseUrl;
    private final String apiKey;
    private final String username;
    private final String password;
    /**
     * This field has no builder default, so a builder that never sets it yields 0, not
     * DEFAULT_SAMPLE_SIZE.
     */
    private final int sampleSize;
    @Builder.Default
    private final int maxRetries = 3;

    /**
     * True only when both values are non-empty; a username with an empty password returns false.
     */
    public boolean hasExplicitCredentials() {
        return StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password);
    }
}
