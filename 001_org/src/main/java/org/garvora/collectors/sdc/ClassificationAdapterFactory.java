/*
 * Picks and builds the ClassificationAdapter for a configured service. createAdapter checks the
 * configuration first. detectProvider then tries each entry of PROVIDER_PROBES in list order
 * against the base URL through probeProvider and takes the first match, falling back to the
 * presidio selector. createAdapterForProvider turns that selector into an adapter, and
 * createAdapter drops the adapter if it reports itself unhealthy. Every failure path ends in a
 * warning on the EventReporter and a null return, never an exception.
 */
package org.garvora.collectors.sdc;

import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.sdc.presidio.PresidioClassificationAdapter;
import org.garvora.collectors.sdc.servicenow.ServiceNowVaultClassificationAdapter;
import org.garvora.events.EventReporter;

@Slf4j
public class ClassificationAdapterFactory {

    /**
     * Authentication type for provider probes.
     */
    private enum AuthType {
        NONE,
        /**
         * The probe sends the API key in an x-api-key header.
         */
        API_KEY,
        /**
         * Credentials come from the username and password, or else from an API key written as
         * user:password; see probeProvider.
         */
        BASIC_AUTH
    }

    /**
     * HTTP method for provider probes.
     */
    private enum HttpMethod {
        GET,
        POST
    }

    /**
     * Record representing a provider characteristic probe configuration.
     *
     * @param providerSelector   Provider selector value (e.g., "presidio")
     * @param providerName       Human-readable provider name
     * @param probePath          Path to probe for detection (e.g., "/health")
     * @param httpMethod         HTTP method to use (GET or POST)
     * @param authType           Authentication type for the probe
     * @param responseValidator  Function to validate successful probe response
     */
    private record ProviderProbe(
            String providerSelector,
            String providerName,
            String probePath,
            HttpMethod httpMethod,
            AuthType authType,
            Function<Response, Boolean> responseValidator
    ) {}

    /**
     * Order matters: detection stops at the first probe whose validator returns true, so a later
     * probe is never sent once an earlier one matches.
     */
    private static final List<ProviderProbe> PROVIDER_PROBES = List.of(
            new ProviderProbe(
                    "presidio",
                    "Microsoft Presidio",
                    "/health",
                    HttpMethod.GET,
                    AuthType.NONE,
                    response -> {
                        // Only a 200 whose body contains "Presidio" counts, so another service
                        // answering 200 on the same path returns false.
                        if (response.getStatus() == 200) {
                            // readEntity consumes the body; probeProvider closes the response
                            // afterwards.
                            String body = response.readEntity(String.class);
                            return body != null && body.contains("Presidio");
                        }
                        return false;
                    }
            ),
            new ProviderProbe(
                    "servicenow-vault",
                    "ServiceNow Vault Discovery",
                    "/api/sn_dcg_app/v1/catalog/discover",
                    HttpMethod.POST,
                    AuthType.BASIC_AUTH,
                    response -> response.getStatus() == 200 || response.getStatus() == 400
            )
    );

    /**
     * Creates a classification adapter for the detected provider based on the configuration.
     * Uses auto-detection if the base URL is provided.
     *
     * @param configuration the classification adapter configuration
     * @param eventReporter the event reporter for logging events and errors
     * @return the classification adapter or null
     */
    public static ClassificationAdapter createAdapter(
            ClassificationAdapterConfiguration configuration,
            EventReporter eventReporter) {

        // This stays null on every failure path below, including a constructor throwing
        // ConfigurationException, because that assignment then never happens.
        ClassificationAdapter adapter = null;

        // This check runs before detection because detectProvider dereferences the base URL. A
        // null configuration or an empty URL means no probe is sent at all.
        if (configuration == null || StringUtils.isEmpty(configuration.getBaseUrl())) {
            eventReporter.reportWarning("SensitiveDataClassificationAdapterConfiguration invalid or missing. No sensitive data classifications will be collected.");
            return null;
        }

        // Auto-detect the classification provider
        String provider = detectProvider(configuration, eventReporter);

        try {
            // provider is never null here, since detectProvider always returns either a probe's
            // selector or "presidio".
            adapter = createAdapterForProvider(provider, configuration, eventReporter);
            // An adapter that fails its own health check is discarded, so a reachable but
            // unhealthy service still yields null.
            if (adapter != null && !adapter.isHealthy()) {
                eventReporter.reportWarning(
                        KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection,
                        "A problem occurred trying to verify connection to the %s classification service. No sensitive data classifications will be collected.".formatted(provider),
                        "Confirm the classification service is running and that the base URL and credentials are correct.");
                adapter = null;
            }
        } catch (ConfigurationException e) {
            // The exception is attached to the warning, and the method goes on to return null.
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration,
                    "Failed to create classification adapter for provider: %s. No sensitive data classifications will be collected.".formatted(provider),
                    "See the log for more information.", e);
        }

        return adapter;
    }

    /**
     * Auto-detects the classification provider by probing known provider characteristics.
     * If no provider is detected, defaults to Presidio.
     *
     * @param configuration the classification adapter configuration
     * @param eventReporter the event reporter for logging
     * @return the provider name (e.g., "presidio", "servicenow-vault")
     */
    @VisibleForTesting
    static String detectProvider(ClassificationAdapterConfiguration configuration, EventReporter eventReporter) {
        // createAdapter has already rejected empty URLs. Only one trailing slash is stripped
        // below: a URL ending in "/" joined with "/health" gives no double slash, while a URL
        // ending in "//" would keep one extra slash.
        String baseUrl = configuration.getBaseUrl();
        log.debug("Auto-detecting classification provider for URL: {}", baseUrl);

        // Remove trailing slash if present for consistent URL construction
        String normalizedUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;

        // Try each provider probe in order
        Optional<ProviderProbe> detectedProvider = PROVIDER_PROBES.stream()
                .filter(probe -> probeProvider(normalizedUrl, configuration, probe))
                .findFirst();

        // The stream is lazy and findFirst short-circuits, so if the first probe matches, the
        // second probe's POST is never sent.
        if (detectedProvider.isPresent()) {
            log.info("Auto-detected classification provider: {}", detectedProvider.get().providerName());
            return detectedProvider.get().providerSelector();
        }

        // Default to Presidio if no provider detected
        eventReporter.reportWarning(
                "Could not auto-detect classification provider, defaulting to %s".formatted("Microsoft Presidio"));
        // This is reached when every probe fails, including when the service cannot be reached,
        // because probeProvider turns exceptions into false.
        return "presidio";
    }

    /**
     * Probes a provider characteristic to determine if it matches the expected provider.
     *
     * @param baseUrl        the base URL to probe
     * @param configuration  the classification adapter configuration
     * @param probe          the provider probe configuration
     * @return true if the probe matches the expected provider characteristics
     */
    private static boolean probeProvider(
            String baseUrl,
            ClassificationAdapterConfiguration configuration,
            ProviderProbe probe) {

        // Each probe gets a new client, closed by try-with-resources, so authentication registered
        // for one probe never carries over to the next.
        try (Client client = ClientBuilder.newClient()) {
            // Configure authentication if needed
            if (probe.authType() == AuthType.BASIC_AUTH) {
                // An explicit username and password take precedence over credentials parsed from
                // the API key.
                if (configuration.hasExplicitCredentials()) {
                    HttpAuthenticationFeature auth = HttpAuthenticationFeature.basic(
                            configuration.getUsername(),
                            configuration.getPassword());
                    client.register(auth);
                } else if (StringUtils.isNotEmpty(configuration.getApiKey())) {
                    // Try to parse API key as username:password
                    String[] credentials = configuration.getApiKey().split(":", 2);
                    // A split limit of 2 keeps later colons in the password: "u:p:q" gives user
                    // "u" and password "p:q". A key with no colon gives one element, and the probe
                    // is then sent without credentials.
                    if (credentials.length == 2) {
                        HttpAuthenticationFeature auth = HttpAuthenticationFeature.basic(
                                credentials[0],
                                credentials[1]);
                        client.register(auth);
                    }
                }
            }

            // baseUrl arrives already stripped of its trailing slash by detectProvider.
            String probeUrl = baseUrl + probe.probePath();
            log.debug("Probing {} at {}", probe.providerName(), probeUrl);

            Invocation.Builder requestBuilder = client.target(probeUrl)
                    .request(MediaType.APPLICATION_JSON);

            // Add API key header if present and auth type is API key
            if (probe.authType() == AuthType.API_KEY && StringUtils.isNotEmpty(configuration.getApiKey())) {
                // Only API_KEY probes send this header; BASIC_AUTH probes use the key as
                // credentials instead.
                requestBuilder.header("x-api-key", configuration.getApiKey());
            }

            // Execute the probe request based on HTTP method
            Response response = switch (probe.httpMethod()) {
                case GET -> requestBuilder.get();
                case POST -> {
                    // Send a simple discovery request for POST probes
                    Map<String, String> testPayload = Map.of(
                            "text", "test",
                            "channel", "sn_dcg_app.WDF Data Catalog");
                    // The validator for this probe accepts 200 or 400, so a service that rejects
                    // this fixed payload with a 400 still counts as a match.
                    yield requestBuilder.post(Entity.json(testPayload));
                }
            };

            try {
                boolean valid = probe.responseValidator().apply(response);
                if (!valid) {
                    log.debug("Probe for {} failed", probe.providerName());
                }
                return valid;
            } finally {
                // Closing in finally releases the response even if the validator throws. That
                // exception then reaches the outer catch and yields false.
                response.close();
            }

        } catch (Exception e) {
            // Any failure, such as a refused connection or a malformed URL, is logged at debug
            // level only. It makes this probe a non-match instead of stopping detection of the
            // remaining probes.
            log.debug("Probe for {} failed due to exception: {}", probe.providerName(), e.getMessage());
            return false;
        }
    }

    /**
     * Creates an adapter instance for the specified provider.
     *
     * @param provider       the provider name
     * @param configuration  the classification adapter configuration
     * @param eventReporter  the event reporter
     * @return the adapter instance or null
     * @throws ConfigurationException if configuration is invalid
     */
    private static ClassificationAdapter createAdapterForProvider(
            String provider,
            ClassificationAdapterConfiguration configuration,
            EventReporter eventReporter) throws ConfigurationException {

        // This remains null unless the selector names a known provider.
        ClassificationAdapter adapter = null;

        // Matching ignores case, so "Presidio" selects the same adapter as "presidio".
        switch (provider.toLowerCase()) {
            case "presidio" -> adapter = new PresidioClassificationAdapter(
                    configuration,
                    eventReporter);
            case "servicenow-vault" -> adapter = new ServiceNowVaultClassificationAdapter(
                    configuration,
                    eventReporter);
            default -> {
                // An unknown selector produces a Configuration warning and a null adapter, not an
                // exception.
                eventReporter.reportWarning(
                        KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Configuration,
                        "Unknown classification provider: %s. Supported providers: %s, %s".formatted(provider,
                                "presidio",
                                "servicenow-vault"),
                        "Configure the classification service with one of the supported providers.");
            }
        }

        return adapter;
    }
}
