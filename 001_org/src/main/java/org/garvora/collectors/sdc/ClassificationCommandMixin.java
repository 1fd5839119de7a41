package org.garvora.collectors.sdc;

import lombok.Getter;

import picocli.CommandLine;

/**
 * This Picocli mixin class is responsible for defining classification-related CLI options.
 */
@Getter
public class ClassificationCommandMixin {

    /**
     * The API key for the sensitive data classification provider.
     */
    @CommandLine.Option(names = {"--classification-api-key"}, description = "Specify the API key for the sensitive data classification provider, if an API key is required.")
    private String classificationApiKey;

    /**
     * The username for HTTP basic authentication to the classification provider.
     */
    @CommandLine.Option(names = {"--classification-username"}, description = "Specify the username for the sensitive data classification provider.")
    private String classificationUsername;

    /**
     * The password for HTTP basic authentication to the classification provider.
     */
    @CommandLine.Option(names = {"--classification-password"}, description = "Specify the password for the sensitive data classification provider.")
    private String classificationPassword;

    /**
     * The base URL for the sensitive data classification provider.
     */
    @CommandLine.Option(names = {"--classification-base-url"}, description = "Specify the base URL for the sensitive data classification provider API, e.g. http://HOSTNAME:8080.")
    private String classificationBaseUrl;

    /**
     * The number of rows to sample from each column for classification.
     */
    @CommandLine.Option(names = {"--classification-sample-size"}, defaultValue = "" + ClassificationAdapterConfiguration.DEFAULT_SAMPLE_SIZE, description = "Specify the number of rows to sample from each column for classification. The default is " + ClassificationAdapterConfiguration.DEFAULT_SAMPLE_SIZE + " if not specified. Note, the actual sample size may vary due to database sampling methods.")
    private int classificationSampleSize = ClassificationAdapterConfiguration.DEFAULT_SAMPLE_SIZE;
}
