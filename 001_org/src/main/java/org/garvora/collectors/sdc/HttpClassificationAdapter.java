/*
 * What the classification adapters that call a service over HTTP share: the base URL (checked,
 * without a trailing slash), the HTTP client, a call whose JSON answer classify reads, and a health
 * check that reports why a service is not healthy as a warning.
 */
package org.garvora.collectors.sdc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.events.EventReporter;

public abstract class HttpClassificationAdapter implements ClassificationAdapter {

    protected static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    protected final String baseUrl;

    private final String serviceName;

    private final EventReporter eventReporter;

    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    protected HttpClassificationAdapter(String serviceName, ClassificationAdapterConfiguration configuration, EventReporter eventReporter)
            throws ConfigurationException {
        validateConfiguration(configuration);
        this.baseUrl = StringUtils.removeEnd(configuration.getBaseUrl(), "/");
        this.serviceName = serviceName;
        this.eventReporter = eventReporter;
    }

    /**
     * A request to the path below the base URL.
     */
    protected HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(baseUrl + path)).timeout(TIMEOUT);
    }

    /**
     * The JSON answer to the request; IllegalStateException when the service cannot be reached or
     * does not answer 200.
     */
    protected JsonNode answer(HttpRequest request) {
        try {
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": " + serviceName + " answered HTTP " + response.statusCode() + " " + response.body());
            }
            return MAPPER.readTree(response.body());
        } catch (IOException e) {
            throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(CLASSIFICATION_FAILED_ERROR + ": interrupted", e);
        }
    }

    /**
     * True when the request is answered with 200; otherwise the reason is reported as a warning,
     * an authentication one for a 401.
     */
    protected boolean answers(HttpRequest request, String what) {
        try {
            int status = client.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
            if (status == 200) {
                return true;
            }
            eventReporter.reportWarning(status == 401 ? CollectorExecutionMessageTypeEnum.Authentication : CollectorExecutionMessageTypeEnum.Connection,
                    serviceName + " at " + baseUrl + " answered HTTP " + status + " to " + what);
        } catch (IOException e) {
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Connection, serviceName + " at " + baseUrl + " cannot be reached: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return false;
    }
}
