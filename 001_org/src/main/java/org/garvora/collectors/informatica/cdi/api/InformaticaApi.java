/*
 * Fetches metadata about tasks, mappings, connections, agents, runtime environments, jobs and
 * assets from the cloud integration service, over its REST API versions 2 and 3. startup() must
 * run before any fetch method. It logs in, stores the session ID and base API URL in shared
 * fields, then validates the session through the health check. Each fetch builds its URL from the
 * base API URL and sends the session ID under one of three header names, chosen per endpoint. List
 * fetches turn parse failures into warnings and return what they have. Jobs and v3 assets are
 * fetched page by page until a limit or the reported total is reached.
 */
package org.garvora.collectors.informatica.cdi.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.informatica.cdi.api.model.Job;
import org.garvora.collectors.informatica.cdi.api.model.RuntimeEnvironment;
import org.garvora.collectors.informatica.cdi.api.model.SecureAgent;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetList;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetModel;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetReferenceList;
import org.garvora.collectors.informatica.cdi.api.model.asset.AssetType;
import org.garvora.collectors.informatica.cdi.api.model.connection.ConnectionModel;
import org.garvora.collectors.informatica.cdi.api.model.login.Credentials;
import org.garvora.collectors.informatica.cdi.api.model.login.Login;
import org.garvora.collectors.informatica.cdi.api.model.login.Session;
import org.garvora.collectors.informatica.cdi.api.model.login.SessionValidate;
import org.garvora.collectors.informatica.cdi.api.model.mapping.MappingDetails;
import org.garvora.collectors.informatica.cdi.api.model.mapping.MappingModel;
import org.garvora.collectors.informatica.cdi.api.model.task.TaskModel;
import org.garvora.collectors.informatica.cdi.api.query.AssetQuery;
import org.garvora.collectors.informatica.cdi.api.query.JobQuery;
import org.garvora.events.EventReporter;
import org.garvora.util.JsonUtil;

/**
 * Informatica Intelligent Data Management Cloud API to access metadata.
 * The API includes two versions: REST API version 2 and REST API version 3.
 */
@Slf4j
public class InformaticaApi extends AbstractApi {

    /**
     * Health-check handler passed to the superclass. It only looks at the "primary" endpoint and
     * does nothing when that endpoint gave no response. An HTTP error status stops the run with a
     * CollectorException. Otherwise the body is read as a Session, and an invalid token only logs
     * a warning.
     */
    private static final Consumer<ApiHealthCheck> INFORMATICA_HEALTH_CHECK_HANDLER = healthChecks -> {
        Response response = healthChecks.getResponseForHealthCheck("primary");
        if (response != null) {
            if (httpErrorStatus(response)) {
                throw new CollectorException("Health check failed for the Informatica API, the APIs may not be available at the moment. Informatica metadata details may be incomplete. "
                        + (response.getStatusInfo() != null ? response.getStatusInfo().getReasonPhrase() : " ")
                        + " at " + response.getLocation() + ". HTTP error code "
                        + response.getStatus());
            } // else success or no healthCheck for the endpoint
            // validate token
            try {
                // Any failure to read or map the body is caught below and only logged, so a
                // malformed validation reply never fails startup.
                Session session = response.readEntity(Session.class);
                if (session != null && !session.isValidToken()) {
                    log.warn("Session token is invalid for the Informatica API, the re-authentication may be required.");
                }
            } catch (Exception e) {
                log.warn("Cannot unmarshall session validation response.", e);
            }
        }
    };
    /**
     * Default page size for getJobs(int). A smaller maxJobs shrinks the page size to match.
     */
    public static final int DEFAULT_MAX_JOBS_ON_PAGE = 1000;
    public static final int DEFAULT_MAX_JOBS = 1000;

    /**
     * The API version path for REST API (v2).
     */
    private static final String API_V2_PATH = "/api/v2";

    /**
     * The path for REST API (v3).
     */
    private static final String API_V3_PATH = "/public/core/v3";

    /**
     * The path for REST API (v3) Contents related endpoints.
     */
    private static final String ASSETS_V3_PATH = API_V3_PATH + "/objects";

    /**
     * Used only to map the raw login JsonNode onto the Login model.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    /**
     * The key for the session ID header supported by REST v2 API.
     */
    private static final String V2_IC_SESSION_ID = "icSessionId";

    /**
     * The key for the session ID header supported by REST v2 API.
     */
    private static final String V2_IDS_SESSION_ID = "IDS-SESSION-ID";

    /**
     * The key for the session ID header supported by REST v3 API.
     */
    private static final String V3_SESSION_ID = "INFA-SESSION-ID";

    /**
     * Not final, because authenticate() appends a trailing slash once before building the login
     * URL.
     */
    private String loginHost;
    private final String username;
    private final String password;
    /**
     * Null until authenticate() succeeds. The header builders put it into Map.of, which rejects
     * null values, so any fetch before startup() throws NullPointerException.
     */
    @Getter(value = AccessLevel.PROTECTED)
    private String sessionId;
    /**
     * Set from the matching product entry during authentication. Every fetch URL after login
     * starts with this value, not with loginHost.
     */
    @Getter
    private String baseApiUrl;

    public InformaticaApi(String loginHost, String username, String password, EventReporter eventReporter) {
        // Hands the client and the health-check handler to AbstractApi. No network call happens
        // here; login waits for startup().
        super(getClientForContext(), INFORMATICA_HEALTH_CHECK_HANDLER, 3, -1L, eventReporter);
        this.loginHost = loginHost;
        this.username = username;
        this.password = password;
    }

    /**
     * For test purposes only. During the runtime, the default client is used.
     *
     * @return A client which can optionally be provided by {@code TestClientProvider} if the class is available.
     */
    protected static Client getClientForContext() {
        // Falls back to the default client whenever no test provider class exists or it supplies
        // nothing usable.
        Client result = DEFAULT_BASIC_CLIENT;
        try {
            // Looks up the provider class by name and calls its static getClient through
            // reflection, so there is no compile-time dependency on test code.
            Object opt = Class.forName("org.garvora.collectors.api.testing.jaxrs.TestClientProvider").getMethod("getClient").invoke(null);
            // The client is used only if the returned value is an Optional that holds a Client.
            // Any other return value keeps the default.
            if (opt instanceof Optional optional && optional.isPresent() && optional.get() instanceof Client c) {
                result = c;
            }
        } catch (Exception e) {
            // not a test context
            log.debug("TestClientProvider not available, using default client", e);
        }
        return result;
    }

    /**
     * Order matters: getApiHealthCheck() captures sessionId and baseApiUrl, so it must run after
     * authenticate() has set them.
     */
    public void startup() {
        authenticate();
        runHealthCheck(getApiHealthCheck());
    }

    /**
     * Authenticate with REST v3 API login endpoint to get session ID.
     */
    private void authenticate() {
        // Ensures a separator before "saas". For example, loginHost "h" gives the login URL
        // "h/saas/public/core/v3/login", and "h/" gives the same.
        if (Objects.nonNull(loginHost) && !loginHost.endsWith("/")) {
            loginHost += "/";
        }
        Credentials credentials = new Credentials(username, password);
        JsonNode credentialsJson = JsonUtil.getJsonNodeFromObject(credentials);
        // The login post sends no session header. The session ID only exists once this call
        // returns.
        JsonNode response = postObject(() -> null, loginHost + "saas" + API_V3_PATH + "/login", credentialsJson, JsonNode.class);
        // convertValue maps a null response to a null Login, and the check below handles that
        // case.
        Login login = OBJECT_MAPPER.convertValue(response, Login.class);

        // A session ID is required. A missing login, user info or session ID all end in the same
        // exception.
        if (login != null && login.getUserInfo() != null && login.getUserInfo().getSessionId() != null) {
            this.sessionId = login.getUserInfo().getSessionId();
            // Uses the first product with the matching name. If there is none, the exception is
            // thrown after sessionId has already been set, so startup still fails.
            this.baseApiUrl = login.getProducts().stream().filter(product -> "Integration Cloud".equals(product.getName())).findFirst()
                    .orElseThrow(() -> new CollectorException(
                            "Integration Cloud product not found in API response, Check the REST API feature availability for the organisation license and Designer role is assigned to the current user"))
                    .getBaseApiUrl();
        } else {
            throw new CollectorException("Failed to authenticate with Informatica Cloud API. See log for details.");
        }
    }

    /**
     * Builds the health check that posts the username and current session ID to the v2 session
     * validation endpoint.
     */
    private ApiHealthCheck getApiHealthCheck() {
        // The session ID is copied into the request body now. Calling this before authentication
        // would validate a null session.
        SessionValidate sessionValidate = new SessionValidate(username, sessionId);
        JsonNode sessionValidateJson = JsonUtil.getJsonNodeFromObject(sessionValidate);
        // The "primary" key must match the key the handler reads. The supplier runs only when the
        // health check runs, so the URL uses baseApiUrl as it is at that moment.
        Map<String, Supplier<Response>> healthCheckEndpoints = Map.of("primary",
                () -> getResponseFromPost(() -> null, baseApiUrl + API_V2_PATH + "/user/validSessionId", sessionValidateJson, "application/json", Collections::emptyMap)
        );
        return new ApiHealthCheck(this, healthCheckEndpoints);
    }

    /**
     * Get list of Tasks (REST API v2)
     *
     * @param taskType Task type
     * @return list of tasks
     */
    public List<TaskModel> getTasksForType(String taskType) {
        // Calls the v2 task list with the type as a query parameter and the IC session header,
        // then maps the JSON array to TaskModel objects.
        log.debug("Fetching task list (API v2) for type: {}", taskType);
        List<TaskModel> result = new ArrayList<>();
        try {
            result = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, baseApiUrl + API_V2_PATH + "/task?type=" + taskType, JsonNode.class, this::getV2_IC_SessionHeader),
                    TaskModel.class);
        } catch (JsonProcessingException e) {
            // A parse failure leaves the result as the empty list, so the count reported below is
            // 0 and the caller gets an empty list, not null.
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse task list. Tasks from this request will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched tasks (API v2) for type " + taskType + " from the server: " + result.size(), this.getClass());
        return result;
    }

    /**
     * Maps the short task type code to its v2 endpoint segment and fetches one task by its v2 ID.
     * An unsupported type reports a warning and returns null without a request.
     */
    public <T> T getTaskDetails(Class<T> responseObjectClass, String name, String idv2, String taskType) {
        log.debug("Fetching task details (API v2) for name: {}, id v2: {} and type: {}", name, idv2, taskType);
        String path = null;
        // Switching on a String throws NullPointerException when taskType is null, so callers must
        // pass a type.
        switch (taskType) {
            case "MTT":
                path = "mttask";
                break;
            case "DSS":
                path = "dsstask";
                break;
            case "DRS":
                path = "drstask";
                break;
            case "DMASK":
                path = "dmasktask";
                break;
            case "PCS":
                path = "pcstask";
                break;
            // No break is needed here because it is the last branch. path stays null, which skips
            // the request below.
            default:
                eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
                        "TaskModel type %s is not supported to get task details. Details of these tasks will not be cataloged.".formatted(taskType),
                        "Contact support for assistance.", this.getClass());
        }
        T result = null;
        // The result type is chosen by the caller, so the same endpoint can be read into different
        // models.
        if (path != null) {
            result = getObject(() -> null, baseApiUrl + API_V2_PATH + "/" + path + "/" + idv2, responseObjectClass, this::getV2_IC_SessionHeader);
        }
        return result;
    }

    /**
     * Get list of all component assets.
     *
     * @return list of assets
     */
    public List<AssetModel> getComponentAssets() {
        // The component, mapplet, mapping, task, taskflow and workflow getters all follow this
        // pattern: a fresh query that differs only in its asset types, then paged fetching in
        // getAssets.
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getComponentTypes());
        eventReporter.reportStatusUpdateInfo("Fetching component assets with types: " + assetQuery.getTypes(), this.getClass());
        return getAssets(assetQuery);
    }

    /**
     * Get list of mapplets.
     *
     * @return list of assets
     */
    public List<AssetModel> getMappletAssets() {
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getMappletTypes());
        eventReporter.reportStatusUpdateInfo("Fetching mapplet assets with types: " + assetQuery.getTypes(), this.getClass());
        return getAssets(assetQuery);
    }

    /**
     * Get list of mappings.
     *
     * @return list of mapping assets
     */
    public List<AssetModel> getMappingAssets() {
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getMappingType());
        eventReporter.reportStatusUpdateInfo("Fetching mapping assets with type: " + assetQuery.getTypes(), this.getClass());
        return getAssets(assetQuery);
    }

    /**
     * Gets list of mappings, REST v2 API.
     *
     * @return list of mappings
     */
    public List<MappingModel> getMappings() {
        // v2 mapping list, sent with the IC session header. A parse failure gives an empty list,
        // as in the other v2 list calls.
        String url = baseApiUrl + API_V2_PATH + "/mapping";
        log.debug("Fetching a list of mappings by URL: {}", url);
        List<MappingModel> result = new ArrayList<>();
        try {
            result = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, url, JsonNode.class, this::getV2_IC_SessionHeader),
                    MappingModel.class);
        } catch (JsonProcessingException e) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse mapping list. Mappings will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched mappings from the server: " + result.size(), this.getClass());
        return result;
    }

    /**
     * Gets mapping details by ID v2, REST v2 API.
     *
     * @param idv2 The mapping ID v2
     * @return The mapping details
     */
    public MappingDetails getMappingDetails(String idv2) {
        log.debug("Fetching mapping details for mapping id v2: {} ", idv2);
        // No parse handling here: the body is read straight into MappingDetails, so failures come
        // from getObject itself.
        return getObject(() -> null, baseApiUrl + API_V2_PATH + "/mapping/" + idv2, MappingDetails.class, this::getV2_IC_SessionHeader);
    }

    /**
     * Get list of tasks, all task types.
     *
     * @return list of assets
     */
    public List<AssetModel> getTasksAll() {
        // Unlike the sibling getters, progress goes only to the log, not to the event reporter.
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getTaskTypes());
        log.info("Fetching tasks with types: {}", assetQuery.getTypes());
        return getAssets(assetQuery);
    }

    /**
     * Get list of all taskflows.
     *
     * @return list of assets
     */
    public List<AssetModel> getTaskflows() {
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getTaskflowType());
        eventReporter.reportStatusUpdateInfo("Fetching taskflows with type: %s".formatted(assetQuery.getTypes()), this.getClass());
        return getAssets(assetQuery);
    }

    /**
     * Get list of all workflows.
     *
     * @return list of assets
     */
    public List<AssetModel> getWorkflows() {
        AssetQuery assetQuery = new AssetQuery();
        assetQuery.setTypes(AssetType.getWorklowType());
        eventReporter.reportStatusUpdateInfo("Fetching workflows with type: %s".formatted(assetQuery.getTypes()), this.getClass());
        return getAssets(assetQuery);
    }

    /**
     * Get list of connections, REST v2 API.
     *
     * @return list of connection assets
     */
    public List<ConnectionModel> getConnections() {
        // Connection and runtime environment endpoints use the IDS session header. Tasks,
        // mappings, agents and jobs use the IC header.
        String url = baseApiUrl + API_V2_PATH + "/connection";
        log.debug("Fetching a list of connections by URL: {}", url);
        List<ConnectionModel> result = new ArrayList<>();
        try {
            result = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, url, JsonNode.class, this::getV2_IDS_SessionHeader),
                    ConnectionModel.class);
        } catch (JsonProcessingException e) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse connection list. Connections will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched connections from the server: " + result.size(), this.getClass());
        return result;
    }

    /**
     * Get connection details, REST v2 API.
     *
     * @param responseObjectClass The response object class
     * @param idv2                The connection ID v2
     * @param name                The connection name
     * @param <T>                 The type of the response object used to deserialize the response
     * @return The connection details
     */
    public <T> T getConnectionDetails(Class<T> responseObjectClass, String idv2, String name) {
        // A blank ID returns null after a warning, so callers must handle a null result as well as
        // an empty list.
        if (StringUtils.isBlank(idv2)) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot fetch connection details, id v2 is empty. Details of this connection will not be cataloged.", "Contact support for assistance.", this.getClass());
            return null;
        }
        eventReporter.reportStatusUpdateInfo("Fetching connection details for %s, id %s".formatted(name, idv2), this.getClass());
        return getObject(() -> null, baseApiUrl + API_V2_PATH + "/connection/" + idv2, responseObjectClass, this::getV2_IDS_SessionHeader);
    }

    /**
     * Get list of runtime environments, REST v2 API.
     *
     * @return list of runtime environments
     */
    public List<RuntimeEnvironment> getRuntimeEnvironments() {
        String url = baseApiUrl + API_V2_PATH + "/runtimeEnvironment";
        log.debug("Fetching a list of runtime environments by URL: {}", url);
        List<RuntimeEnvironment> result = new ArrayList<>();
        try {
            result = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, url, JsonNode.class, this::getV2_IDS_SessionHeader),
                    RuntimeEnvironment.class);
        } catch (JsonProcessingException e) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse runtime environment list. Runtime environments will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched Runtime environments from the server: " + result.size(), this.getClass());
        return result;
    }

    /**
     * Get list of secure agents, REST v2 API.
     *
     * @return list of secure agents
     */
    public List<SecureAgent> getSecureAgents() {
        // Secure agent list, sent with the IC session header. Parse failures give an empty list.
        String url = baseApiUrl + API_V2_PATH + "/agent";
        log.debug("Fetching a list of Secure agents by URL: {}", url);
        List<SecureAgent> result = new ArrayList<>();
        try {
            result = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, url, JsonNode.class, this::getV2_IC_SessionHeader),
                    SecureAgent.class);
        } catch (JsonProcessingException e) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse secure agent list. Secure agents will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched Secure agents from the server: " + result.size(), this.getClass());
        return result;
    }

    /**
     * Get list of jobs, REST v2 API, fetched in pages of DEFAULT_MAX_JOBS_ON_PAGE jobs.
     *
     * @param maxJobs limit for jobs to get
     * @return list of jobs
     */
    public List<Job> getJobs(int maxJobs) {
        return getJobs(maxJobs, DEFAULT_MAX_JOBS_ON_PAGE);
    }

    /**
     * Get list of jobs, REST v2 API, fetched in pages of rowLimitOnPage jobs.
     * The number of jobs will be limited by the maxJobs parameter.
     *
     * @param maxJobs        limit for jobs to get
     * @param rowLimitOnPage The number of jobs to get for one API request.
     * @return list of jobs
     */
    @VisibleForTesting
    public List<Job> getJobs(int maxJobs, int rowLimitOnPage) {
        // The list that is returned. It can be replaced by a trimmed subList view when the last
        // page overshoots maxJobs.
        List<Job> result = new ArrayList<>();
        JobQuery assetQuery = new JobQuery();
        // The page size never exceeds the overall limit, so the first page alone can never
        // overshoot maxJobs.
        if (maxJobs < rowLimitOnPage) {
            rowLimitOnPage = maxJobs;
        }
        // Zero or a negative limit returns an empty list without any request. This check runs
        // after the page size has been clamped to that value.
        if (maxJobs <= 0) {
            return result;
        }
        // Only the row limit is set here. The offset starts at the query's default and is advanced
        // per page below.
        assetQuery.setRowLimit(rowLimitOnPage);
        String url = baseApiUrl + API_V2_PATH + "/activity/activityLog";
        log.debug("URL for getting jobs: {}, query: {}", url, assetQuery);
        try {
            List<Job> jobs = JsonUtil.convertArrayBodyToList(
                    getObject(() -> null, url + assetQuery.toQueryString(), JsonNode.class, this::getV2_IC_SessionHeader),
                    Job.class);
            result.addAll(jobs);
            // Another page is requested only when the last one was full and the limit is not yet
            // reached, since a short page means the server has no more. With maxJobs 2500 and
            // pages of 1000: offsets 0, 1000 and 2000 give 3000 rows, which are trimmed to 2500,
            // and the loop stops.
            while (jobs != null && !jobs.isEmpty() && jobs.size() == rowLimitOnPage && result.size() < maxJobs) {
                // Offsets advance by the page size, not by the rows actually received. A short
                // page cannot reach this line, because it ends the loop first.
                assetQuery.setOffset(assetQuery.getOffset() + rowLimitOnPage);
                log.debug("Fetching next page of jobs with query: {}", assetQuery);
                jobs = JsonUtil.convertArrayBodyToList(
                        getObject(() -> null, url + assetQuery.toQueryString(), JsonNode.class, this::getV2_IC_SessionHeader),
                        Job.class);
                if (jobs != null) {
                    result.addAll(jobs);
                    // Trims an overshooting final page to exactly maxJobs. The result then equals
                    // maxJobs, so the loop condition ends the paging.
                    if (result.size() > maxJobs) {
                        result = result.subList(0, maxJobs);
                    }
                }
            }
        } catch (JsonProcessingException e) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other, "Cannot parse job list. Job information will not be cataloged.", "See the log for more information.", e, this.getClass());
        }
        eventReporter.reportStatusUpdateInfo("Total fetched Jobs from the server: " + result.size() + ", limit: " + maxJobs, this.getClass());
        return result;
    }

    /**
     * Get list of assets by search query using REST v3 API.
     *
     * @param assetQuery containing types, skip and limit clauses
     */
    public List<AssetModel> getAssets(AssetQuery assetQuery) {
        // Pages through v3 objects using skip and limit. The total count reported on the first
        // page decides how many rows to expect.
        String url = baseApiUrl + ASSETS_V3_PATH;
        log.debug("URL (API v3) for getting assets: {}, query: {}", url, assetQuery);
        // The page size comes from the caller's query and is also used as the step for skip.
        int pageLimit = assetQuery.getLimit();
        List<AssetModel> result = new ArrayList<>(pageLimit);
        // The first request passes a different first argument to getObject than the later page
        // requests do.
        AssetList assetsList = getObject(() -> "", url + assetQuery.toQueryString(), AssetList.class, this::getV3SessionHeader);
        if (assetsList != null) {
            // The total is taken once from the first page. Later pages do not update it, so a
            // growing collection is not followed beyond this count.
            int totalCount = assetsList.getCount();
            log.info("Total assets (API v3) on the server: {} with type {}", totalCount, assetQuery.getTypes());
            if (totalCount > pageLimit) {
                log.debug("Total assets (API v3) {} exceed page limit {}, will fetch in pages", totalCount, pageLimit);
            }
            result.addAll(assetsList.getAssets());
            // Example: count 250 with limit 100 fetches skips 0, 100 and 200, reaching 250 rows
            // and ending the loop.
            while (totalCount > result.size()) {
                // The query object is changed in place. A caller that reuses it afterward will see
                // the advanced skip.
                assetQuery.setSkip(assetQuery.getSkip() + pageLimit);
                log.debug("Fetching next page of assets with query: {}", assetQuery);
                assetsList = getObject(() -> null, baseApiUrl + ASSETS_V3_PATH + assetQuery.toQueryString(), AssetList.class, this::getV3SessionHeader);
                // stop when a page is missing or empty, the total may have changed meanwhile
                if (assetsList == null || assetsList.getAssets() == null || assetsList.getAssets().isEmpty()) {
                    break;
                }
                result.addAll(assetsList.getAssets());
            }
            eventReporter.reportStatusUpdateInfo("Total fetched assets (API v3) for type(s) " + assetQuery.getTypes() + " from the server: " + result.size(), this.getClass());
        }
        return result;
    }

    /**
     * Get list of asset references using REST v3 API for an asset with given ID v3.
     *
     * @param idv3    the asset id v3
     * @param refUses reference type
     * @return list of asset references as AssetReferenceList
     */
    public AssetReferenceList getAssetReferences(String idv3, String refUses) {
        // Starts with an empty list, so this method never returns null, even when the input is
        // invalid or the request fails.
        AssetReferenceList result = new AssetReferenceList();
        // Both the asset ID and the reference type are required. Either one blank means a lineage
        // warning and the empty list.
        if (StringUtils.isBlank(idv3) || StringUtils.isBlank(refUses)) {
            eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage, "Cannot fetch asset references, id v3 or refUses is empty. References for this asset will not be cataloged.", "Contact support for assistance.", this.getClass());
            return result;
        }
        // The reference type is sent as the refType query parameter on the asset's references
        // path.
        String url = baseApiUrl + ASSETS_V3_PATH + "/" + idv3 + "/references?refType=" + refUses;
        log.debug("Fetching asset references by URL: {}", url);
        AssetReferenceList references = getObject(() -> null, url, AssetReferenceList.class, this::getV3SessionHeader);
        if (references != null) {
            result = references;
            eventReporter.reportStatusUpdateInfo("Total fetched asset references for id v3 %s from the server: %s".formatted(idv3, result.getCount()), this.getClass());
        }
        return result;
    }

    /**
     * Header for all v3 object and reference calls. It must be built after login, because Map.of
     * rejects a null sessionId.
     */
    private Map<String, String> getV3SessionHeader() {
        return Map.of(V3_SESSION_ID, sessionId);
    }

    /**
     * Header for the v2 task, mapping, agent and job calls. It is protected so tests can read the
     * header they expect.
     */
    @VisibleForTesting
    protected Map<String, String> getV2_IC_SessionHeader() {
        return Map.of(V2_IC_SESSION_ID, sessionId);
    }

    /**
     * Header for the v2 connection and runtime environment calls, which read the session under a
     * different key than the other v2 calls.
     */
    private Map<String, String> getV2_IDS_SessionHeader() {
        return Map.of(V2_IDS_SESSION_ID, sessionId);
    }
}
