/*
 * Fetches a semantic model's definition from the Fabric REST API and parses its model.bim part
 * into a SemanticModelDefinition. The definition request is a POST. It may complete at once with
 * 200, or answer 202 with a Location header. On 202, pollUntilComplete polls that location once a
 * second until the operation stops running or the attempt cap is hit. On success the result is
 * then fetched from the location plus /result. Problems at each stage are reported through the
 * event reporter, and getSemanticModelDefinition turns them into a null return.
 */
package org.garvora.collectors.microsoft.fabric.common.api;

import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.azure.AzureCollectorConfig;
import org.garvora.collectors.azure.api.AbstractAzureApi;
import org.garvora.collectors.microsoft.fabric.common.model.GetDefinitionResponse;
import org.garvora.collectors.microsoft.fabric.common.model.LongRunningOperation;
import org.garvora.collectors.microsoft.fabric.common.model.SemanticModelDefinition;
import org.garvora.events.EventReporter;

/**
 * API facade for Microsoft Fabric API endpoints.
 */
@Slf4j
public class MicrosoftFabricCommonApi extends AbstractAzureApi {
    /**
     * With a one-second sleep before every poll except the first, 360 attempts means at most 359
     * sleeps: about six minutes of waiting plus request time.
     */
    private static final int MAX_POLLING_ATTEMPTS = 360;

    /**
     * Used both as the token resource passed to the superclass and as the prefix of the versioned
     * base URL below.
     */
    private static final String FABRIC_RESOURCE_URL = "https://api.fabric.microsoft.com";
    private static final String FABRIC_BASE_URL = FABRIC_RESOURCE_URL + "/v1";
    private static final String WORKSPACES_PATH = "/workspaces";

    /**
     * Workspace ID fills the first placeholder and semantic model ID the second; format=TMSL asks
     * for the definition in TMSL form.
     */
    private static final String SEMANTIC_MODEL_DEFINITION_PATH = WORKSPACES_PATH + "/%s/semanticModels/%s/getDefinition?format=TMSL";
    private static final String SEMANTIC_MODEL_DEFINITION_KEY = "model.bim";

    /**
     * One static mapper shared by all instances; it is never reconfigured, and Jackson's
     * ObjectMapper may be shared across threads once configured.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    public MicrosoftFabricCommonApi(AzureCollectorConfig config, EventReporter eventReporter) {
        this(AbstractApi.getClientForContext(), DEFAULT_HEALTH_CHECK_ERROR_HANDLER, config.getMaxRetries(),
                config.getRetryDelay(), eventReporter, config, FABRIC_RESOURCE_URL);
    }

    /**
     * Constructor that allows custom configuration parameters.
     *
     * @param client Pre-configured client
     * @param serverErrorHandler Custom error handler
     * @param maxRetries Maximum number of retries
     * @param retryDelaySeconds Delay between retries in seconds
     * @param eventReporter Event reporter for logging and events
     * @param config Configuration object for the collector
     * @param fabricResourceUrl custom resource URL
     */
    public MicrosoftFabricCommonApi(Client client,
                                    Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler,
                                    int maxRetries,
                                    long retryDelaySeconds,
                                    EventReporter eventReporter,
                                    AzureCollectorConfig config,
                                    String fabricResourceUrl) {
        // The max-requests-wait flag always comes from config, even when retries, delay and
        // resource URL are passed in explicitly.
        super(client, serverErrorHandler,
                maxRetries, retryDelaySeconds,
                eventReporter, config, fabricResourceUrl, config.isDisableMaxRequestsWait());
    }

    /**
     * Constructor that allows custom configuration parameters.
     *
     * @param serverErrorHandler Custom error handler
     * @param eventReporter Event reporter for logging and events
     * @param config Configuration object for the collector
     * @param fabricResourceUrl custom resource URL
     */
    public MicrosoftFabricCommonApi(Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler,
                                    EventReporter eventReporter,
                                    AzureCollectorConfig config,
                                    String fabricResourceUrl) {
        this(AbstractApi.getClientForContext(), serverErrorHandler, config.getMaxRetries(),
                config.getRetryDelay(), eventReporter, config, fabricResourceUrl);
    }

    /**
     * Gets the semantic model definition for a given semantic model and workspace.
     *
     * @param workspaceId      ID of the Microsoft Fabric workspace
     * @param semanticModelId ID of the semantic model
     * @return Semantic model definition object
     */
    public SemanticModelDefinition getSemanticModelDefinition(String workspaceId, String semanticModelId) {
        SemanticModelDefinition semanticModelDefinition = null;
        String url = FABRIC_BASE_URL + SEMANTIC_MODEL_DEFINITION_PATH.formatted(workspaceId, semanticModelId);
        try {
            GetDefinitionResponse definitionResponse = getLongRunningOperationResult(url, "semantic model definition");
            // A null response, a null definition or an empty parts list leads to a null return
            // with no warning here.
            if (definitionResponse != null && definitionResponse.getDefinition() != null
                    && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // Picks the first part whose path equals model.bim ignoring case, so "Model.BIM"
                // also matches; all other parts are ignored.
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> SEMANTIC_MODEL_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst().orElse(null);
                if (definitionPart != null) {
                    String decodedPayload = definitionPart.getPayloadDecoded();
                    // A part with no decoded payload also yields null silently.
                    if (decodedPayload != null) {
                        // A JSON parse failure throws here and ends up in the catch below as a
                        // warning.
                        semanticModelDefinition = objectMapper.readValue(decodedPayload, SemanticModelDefinition.class);
                    }
                } else {
                    // The only warning for a response that has parts but none named model.bim.
                    eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                            "No semantic model definition part found in the response for model '%s' in workspace '%s'".formatted(semanticModelId, workspaceId),
                            getClass());
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving semantic model definition for model '%s' in workspace '%s'".formatted(semanticModelId, workspaceId),
                    "See the log for more information.",
                    e, getClass());
        }
        return semanticModelDefinition;
    }

    /**
     * Gets the result of a long-running operation from Microsoft Fabric API.
     *
     * @param url      URL of the long-running operation to call
     * @param resourceType type desription of the resource (use to compose error messages)
     * @return definition response, null if it couldn't be retrieved
     */
    public GetDefinitionResponse getLongRunningOperationResult(String url, String resourceType) {
        GetDefinitionResponse ret = null;

        // The definition endpoint is called by POST with an empty map as the body.
        Response response = getResponseFromPost(() -> getAuthenticationToken(), url, new HashMap<>());

        // Only 200 and 202 are handled; a null response or any other status returns null without a
        // warning from this method.
        if (response != null && response.getStatus() == Response.Status.OK.getStatusCode()) {
            // Operation completed immediately
            log.trace("Received immediate response for long running operation {} retrieval", resourceType);
            try {
                ret = response.readEntity(GetDefinitionResponse.class);
            } catch (Exception innerEx) {
                eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                        "Unable to retrieve definition for " + resourceType,
                        "See the log for more information.",
                        innerEx, getClass());
            }
        } else if (response != null && response.getStatus() == Response.Status.ACCEPTED.getStatusCode()) {
            // Operation is long-running, poll the Location header
            String locationUrl = response.getHeaderString("Location");
            response.close();
            // A 202 without a Location header leaves nothing to poll, so this reports a warning
            // and returns null.
            if (locationUrl == null) {
                eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                        "Unable to retrieve definition for " + resourceType + ", missing expected results from API request.",
                        "See the log for more information.",
                        getClass());
            } else {
                LongRunningOperation operationStatus = null;
                try {
                    // An interrupt leaves the status null, which falls through to the failure
                    // warning below.
                    operationStatus = pollUntilComplete(locationUrl);
                } catch (InterruptedException ie) {
                    // Restore the interrupt flag; the failure is logged below.
                    Thread.currentThread().interrupt();
                }

                // Only a succeeded status fetches the result. A status that is neither running nor
                // succeeded goes to the warning, which includes the server's error message when
                // one is present.
                if (operationStatus != null && operationStatus.isSucceeded()) {
                    // Retrieve the actual definition from the result endpoint
                    ret = getObject(() -> getAuthenticationToken(), locationUrl + "/result", GetDefinitionResponse.class);
                } else {
                    eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                            "Unable to retrieve definition, long-running operation failed or timed out for "
                                    + resourceType + "."
                                    + (operationStatus != null && operationStatus.getError() != null ? " Message: " + operationStatus.getError().getMessage() : ""),
                            "See the log for more information.",
                            getClass());
                }
            }
        } else if (response != null) {
            response.close();
        }
        return ret;
    }

    /**
     * Polls the long-running operation status endpoint until the operation is completed.
     *
     * @param locationUrl The URL to poll for operation status
     * @return The final LongRunningOperation status
     * @throws InterruptedException if the polling is interrupted
     */
    public LongRunningOperation pollUntilComplete(String locationUrl) throws InterruptedException {
        LongRunningOperation operationStatus = null;
        int attempts = 0;

        do {
            // The first poll runs at once; the one-second sleep applies only before later polls.
            if (attempts > 0) {
                TimeUnit.SECONDS.sleep(1);
            }

            Response response = getResponseFromGet(
                    () -> getAuthenticationToken(),
                    locationUrl,
                    MediaType.APPLICATION_JSON);

            // Any non-200 poll ends the loop and returns the last status read, which is null if
            // the first poll failed. An earlier still-running status can therefore be returned,
            // and the caller then treats it as not succeeded.
            if (response.getStatus() != Response.Status.OK.getStatusCode()) {
                eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                        "Polling for long-running operation failed with status code %d for URL: %s"
                                .formatted(response.getStatus(), locationUrl),
                        "See the log for more information.",
                        getClass());
                response.close();
                break;
            }

            operationStatus = response.readEntity(LongRunningOperation.class);

            // Incremented only after a 200 poll, so a non-200 break never counts toward the cap.
            attempts++;
        } while (operationStatus != null && operationStatus.isRunning() && attempts < MAX_POLLING_ATTEMPTS);

        // Reached only when 360 polls have run and the operation is still running. The last
        // status is returned either way, and the caller decides success from it.
        if (attempts >= MAX_POLLING_ATTEMPTS && operationStatus != null && operationStatus.isRunning()) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Failed to retrieve definition. Long-running operation polling timed out after %d attempts for URL: %s"
                            .formatted(MAX_POLLING_ATTEMPTS, locationUrl),
                    "See the log for more information.",
                    getClass());
        }

        return operationStatus;
    }
}
