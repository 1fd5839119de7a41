/*
 * Wraps the schema registry REST API for one base URL: it lists subjects and their versions,
 * fetches a schema version along with its direct references, resolves compatibility mode, deletes
 * subjects and registers new schema versions. Reads and the create call go through the inherited
 * getObject/postObject helpers, which take a supplier of the authorization header and a full URL.
 * Every URL is built by appending a relative path to apiUrlBase, so the constructors normalise the
 * base to end with a slash. The only mutable state is the global-config cache, which is shared by
 * every caller of one instance.
 */
package org.garvora.collectors.kafka.api.confluent_schemaregistry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.events.EventReporter;
import org.garvora.events.LogbackEventReporter;

@Slf4j
public class ConfluentSchemaRegistryApi extends AbstractApi {
    /**
     * Checks only the response stored under the "primary" key; a null response logs nothing. An HTTP
     * error status is logged at debug level and never thrown, so collection continues with
     * possibly incomplete metadata.
     */
    private static final Consumer<ApiHealthCheck> CONFLUENT_HEALTH_CHECK_HANDLER = confluentHealthChecks -> {
        Response confluentHealthCheckGet = confluentHealthChecks.getResponseForHealthCheck("primary");
        if (confluentHealthCheckGet != null && httpErrorStatus(confluentHealthCheckGet)) {
            log.debug("API health check failed for the APIs used for retrieving schema registry metadata, the APIs may not be available at the moment. " +
                            "Schema registry metadata details may be incomplete. " +
                            (confluentHealthCheckGet.getStatusInfo() != null ? confluentHealthCheckGet.getStatusInfo().getReasonPhrase() : " ") +
                            "at " + confluentHealthCheckGet.getLocation() +
                            ". HTTP error code " + confluentHealthCheckGet.getStatus()
            );
        }
    };

    /**
     * Used only by createSchema to build request bodies.
     */
    final private static ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Ends with "/" whenever non-null, so relative paths such as "subjects" are appended without a
     * separator.
     */
    private final String apiUrlBase;

    /** Cache of the registry's global compatibility config, keyed by the authorization header. The value is
     *  empty when the registry has no global config (the 404 is suppressed, not an error); it is cached too so the
     *  round-trip isn't repeated for every schema version of every subject. */
    private final Map<String, Optional<JsonNode>> globalConfigByAuthHeader = new ConcurrentHashMap<>();

    /**
     * Lets the caller supply the REST client and the health-check handler; the public constructors
     * pass the shared defaults.
     */
    protected ConfluentSchemaRegistryApi(Client restClient, Consumer<ApiHealthCheck> healthCheckConsumer, String apiUrlBase,
                                         int maxRetryCount, long retryDelaySeconds, EventReporter eventReporter) {
        super(restClient, healthCheckConsumer, maxRetryCount,
               retryDelaySeconds, eventReporter);
        this.apiUrlBase = apiUrlBase == null?null: (apiUrlBase.endsWith("/")? apiUrlBase:apiUrlBase + "/");
    }

    /** Same as above with adjustable connect and read timeouts.
     *
     * @param connectTimeoutMs defines the  timeout to establish the initial connection
     * @param readTimeoutMs defines the timeout for an established connection to return a response
     * */
    protected ConfluentSchemaRegistryApi(Client restClient, Consumer<ApiHealthCheck> healthCheckConsumer,
                                         String apiUrlBase, int maxRetryCount, long retryDelaySeconds,
                                         int connectTimeoutMs, int readTimeoutMs, EventReporter eventReporter) {
        super(
                restClient, healthCheckConsumer, maxRetryCount, retryDelaySeconds, connectTimeoutMs, readTimeoutMs, eventReporter
        );
        // Same normalisation as the other protected constructor; keep the two in step.
        this.apiUrlBase = apiUrlBase == null?null: (apiUrlBase.endsWith("/")? apiUrlBase:apiUrlBase + "/");
    }

    /** Default settings to be used for most use cases */
    public ConfluentSchemaRegistryApi(String apiUrlBase, int maxRetryCount, long retryDelaySeconds, EventReporter eventReporter) {
        this(
                DEFAULT_BASIC_CLIENT, CONFLUENT_HEALTH_CHECK_HANDLER, apiUrlBase,
                maxRetryCount, retryDelaySeconds, eventReporter
        );
    }

    /** Same as above with adjustable connect and read timeouts.
     *
     * @param connectTimeoutMs defines the  timeout to establish the initial connection
     * @param readTimeoutMs defines the timeout for an established connection to return a response
     * */
    public ConfluentSchemaRegistryApi(
            String apiUrlBase, int maxRetryCount, long retryDelaySeconds,
            int connectTimeoutMs, int readTimeoutMs, EventReporter eventReporter
    ) {
        this(
                DEFAULT_BASIC_CLIENT, CONFLUENT_HEALTH_CHECK_HANDLER, apiUrlBase,
                maxRetryCount, retryDelaySeconds, connectTimeoutMs, readTimeoutMs, eventReporter
        );
    }

    @VisibleForTesting
    public ConfluentSchemaRegistryApi(String apiUrlBase) {
        // Passes 3 retries, a retry delay of -1, the default health-check handler and a Logback
        // reporter for this class.
        this(
                DEFAULT_BASIC_CLIENT, DEFAULT_HEALTH_CHECK_ERROR_HANDLER,
                apiUrlBase, 3, -1,
                LogbackEventReporter.forSource(ConfluentSchemaRegistryApi.class)
        );
    }

    /**
     * Never returns null: a null or non-array response produces a warning and an empty list. Each
     * element is taken as its text value.
     */
    public List<String> getSubjects(String authorizationHeader) {
        List<String> ret = new ArrayList<>();
        JsonNode subjects = getObject(
                () -> authorizationHeader,
                apiUrlBase + "subjects",
                JsonNode.class
        );
        if (subjects != null && subjects.isArray()) {
            subjects.spliterator().forEachRemaining(
                    jsonNode -> ret.add(jsonNode.asText())
            );
        } else {
            eventReporter.reportWarning(
                    "Confluent schema registry did not return an array of subjects, as indicated in the api documentation. " +
                            "No subjects will be returned.", this.getClass()
            );
        }
        return ret;
    }

    public int[] getSubjectVersions(String authorizationHeader, String subject) {
        List<Integer> ret = new ArrayList<>();
        // Example: a response of [1,2,5] yields {1,2,5}. Elements are read with asInt, which gives
        // 0 for a non-numeric element.
        JsonNode subjects = getObject(
                () -> authorizationHeader,
                apiUrlBase + "subjects/" + subject + "/versions",
                JsonNode.class
        );
        if (subjects != null && subjects.isArray()) {
            subjects.spliterator().forEachRemaining(
                    jsonNode -> ret.add(jsonNode.asInt())
            );
        } else {
            eventReporter.reportWarning(
                    "Confluent schema registry did not return an array of subject versions, as indicated in the api documentation. " +
                            "No subjects will be returned.", this.getClass()
            );
        }
        // Unboxes to a primitive array; the array is empty after a warning.
        return ret.stream().mapToInt(Integer::intValue).toArray();
    }

    /**
     * Fetches one version, then makes one extra request per direct reference and stores each
     * result under the reference's name. Only the references listed on this schema are fetched
     * here, and getReferences must be non-null.
     */
    public RegisteredSchema getSchema(String authorizationHeader, String subject, int version) {
        RegisteredSchema ret = getObject(
                () -> authorizationHeader,
                apiUrlBase + "subjects/" + subject + "/versions/" + version,
                RegisteredSchema.class
        );
        if (ret != null) {
            // A reference that comes back null is warned about and skipped. The schema is still
            // returned, so getResolvedReferences may hold fewer entries than getReferences.
            ret.getReferences().forEach(schemaReference -> {
                RegisteredSchema referencedSchema = getObject(
                        () -> authorizationHeader,
                        apiUrlBase + "subjects/" + schemaReference.getSubject() +
                                "/versions/" + schemaReference.getVersion(),
                        RegisteredSchema.class
                );
                if (referencedSchema != null) {
                    ret.getResolvedReferences().put(schemaReference.getName(), referencedSchema);
                } else {
                    eventReporter.reportWarning(
                            ("Confluent schema registry returned no schema for referenced subject %s version %d; " +
                            "this reference will not be resolved").formatted(
                                    schemaReference.getSubject(), schemaReference.getVersion()
                            ), this.getClass()
                    );
                }
            });
        }
        return ret;
    }

    /**
     * Resolves the compatibility mode of the given subject from the registry's compatibility configuration.
     *
     * <p>The per-subject config at {@code /config/{subject}} is queried first; when the subject declares nothing
     * (HTTP 404, which is suppressed rather than reported), the registry's global {@code /config} is used. Returns
     * {@code null} when neither declares a compatibility level. The declared value is passed through verbatim.
     */
    public String getCompatibilityMode(String authorizationHeader, String subject) {
        // suppress ONLY a not-found (config legitimately absent at that scope); any other error is reported
        Function<Response, String> suppressNotFound = response ->
                response.getStatus() == 404 ? null
                        : "Confluent schema registry returned an error fetching the compatibility mode for subject %s".formatted(subject);
        // exact per-subject config; null when the subject has no explicit config
        JsonNode config = getObject(
                () -> authorizationHeader,
                apiUrlBase + "config/" + subject,
                JsonNode.class,
                "application/json",
                Collections::emptyMap,
                suppressNotFound
        );
        // fall back to the registry's global config, resolved lazily: only when the subject itself declared nothing
        JsonNode effectiveConfig = config == null ? getGlobalConfig(authorizationHeader) : config;
        // path returns a missing node when the key is absent, and asText(null) then yields null.
        // Example: {"compatibilityLevel":"FULL"} gives "FULL", and {} gives null. A subject config
        // that exists but has no compatibilityLevel does not fall back to the global config.
        return effectiveConfig == null ? null : effectiveConfig.path("compatibilityLevel").asText(null);
    }

    /** Fetched once per authorization header (see {@link #globalConfigByAuthHeader}); returns null
     *  when the registry has no global config. The 404 is suppressed, not reported as a warning. */
    private JsonNode getGlobalConfig(String authorizationHeader) {
        // ConcurrentHashMap cannot hold null values, and a null result from computeIfAbsent would
        // leave the key unset and cause a refetch. Wrapping the result in Optional means even "no
        // global config" is stored once per header. Cached entries never expire for the life of
        // the instance. A ConcurrentHashMap also rejects a null key, so the header must be
        // non-null here.
        return globalConfigByAuthHeader.computeIfAbsent(
                authorizationHeader,
                auth -> {
                    // global not-found is "no config", not an error — same as the subject scope
                    Function<Response, String> suppressGlobalNotFound = response ->
                            response.getStatus() == 404 ? null
                                    : "Confluent schema registry returned an error fetching the global compatibility mode";
                    // The explicit type witness keeps the lambda returning Optional<JsonNode> to
                    // match the map's value type.
                    return Optional.<JsonNode>ofNullable(getObject(
                            () -> auth,
                            apiUrlBase + "config",
                            JsonNode.class,
                            "application/json",
                            Collections::emptyMap,
                            suppressGlobalNotFound
                    ));
                }
        ).orElse(null);
    }

    /**
     * Runs two DELETE requests: a soft delete whose body lists the removed version numbers, then
     * the same URL with permanent=true. Only the soft delete's versions are returned; the
     * permanent response is not read.
     */
    public int[] deleteSubject(String authorizationHeader, String subject) {
        WebTarget target = client.target(apiUrlBase + "subjects/" + subject);
        // Soft delete
        Response response = target.request()
                .header("Accept", "application/json")
                .header("Authorization", authorizationHeader)
                .delete();
        // Starts as an empty array so the method still returns a non-null array if reading the
        // body throws.
        int[] ret = new int[0];
        // Permanent delete; any exception is caught and reported as a warning
        try {
            // This call is inside the try, so if it throws, the permanent delete is never sent.
            ret = response.readEntity(int[].class);
            // queryParam returns a new WebTarget, so the result must be reassigned to target for
            // the parameter to apply.
            target = target.queryParam("permanent", "true");
            response = target.request()
                    .header("Accept", "application/json")
                    .header("Authorization", authorizationHeader)
                    .delete();
            response.close();
        } catch (Exception e) {
            // The reported status belongs to the last response assigned. That is the soft delete
            // if readEntity threw, otherwise the permanent delete.
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Exception raised during deletion of schemas, registry might be in a bad state. " +
                    "http response code is %s".formatted(response.getStatus()), "See the log for more information.",
                    e, this.getClass()
            );
        }
        return ret;
    }

    /**
     * Posts {"schema", "schemaType", optional "references"} and returns the "id" field of the
     * response. references and schemaType must be non-null, because they are dereferenced before
     * the request.
     */
    public int createSchema(String authorizationHeader, String subject, String schema,
                            SchemaType schemaType, List<SchemaReference> references) {
        ObjectNode object = OBJECT_MAPPER.createObjectNode();
        object.put("schema", schema);
        object.put("schemaType", schemaType.toString());
        // An empty reference list leaves the "references" key out entirely instead of sending an
        // empty array.
        if (!references.isEmpty()) {
            // Creates a detached array node; it becomes part of the body only when set at the end
            // of this block.
            ArrayNode referencesNode = object.arrayNode();
            references.forEach(reference -> {
                ObjectNode referenceNode = referencesNode.addObject();
                referenceNode.put("name", reference.getName());
                referenceNode.put("subject", reference.getSubject());
                referenceNode.put("version", reference.getVersion());
            });
            object.set("references", referencesNode);
        }
        JsonNode response =
                postObject(
                        () -> authorizationHeader,
                        apiUrlBase + "subjects/" + subject + "/versions",
                        object,
                        JsonNode.class);
        // The response must contain "id"; otherwise get returns null and asInt throws.
        return response.get("id").asInt();
    }

    /**
     * Registers a single "primary" GET on the subjects endpoint. The supplier is lazy, so no
     * request is made until ApiHealthCheck invokes it.
     */
    @Override
    public ApiHealthCheck getApiHealthCheck(String authenticationHeader) {
        // Trivial "hello world" GET's to make sure that the APIs are functional before we go any further
        Map<String, Supplier<Response>> healthCheckEndpoints = Map.of(
                "primary",
                (Supplier<Response>) () -> getResponseFromGet(() -> authenticationHeader, apiUrlBase + "subjects", MediaType.APPLICATION_JSON)
        );
        return new ApiHealthCheck(this, healthCheckEndpoints);
    }

}
