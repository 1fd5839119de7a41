/*
 * Provides the Salesforce REST and Tooling API calls a metadata collector needs, and turns
 * failures into reported events with empty or null results instead of exceptions. Every request
 * passes through the inherited getObject with getAuthenticationToken. That token comes from a
 * supplier built once from the configuration, using either a username/password POST or a
 * refresh-token exchange. The first successful token flips tokenEverObtained, after which
 * authentication failures are reported as warnings rather than errors. After a token is minted,
 * postAuthenticate reads the services index to capture the organisation id. The SOQL query methods
 * follow nextRecordsUrl, prefixing the host, until no further page is offered.
 */
package org.garvora.collectors.salesforce;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.AbstractOauthApi;
import org.garvora.collectors.salesforce.model.SalesforceCustomFieldDetailMetadata;
import org.garvora.collectors.salesforce.model.SalesforceCustomFieldQueryMetadata;
import org.garvora.collectors.salesforce.model.SalesforceCustomFieldQueryResponse;
import org.garvora.collectors.salesforce.model.SalesforceDashboard;
import org.garvora.collectors.salesforce.model.SalesforceDashboardQueryResponse;
import org.garvora.collectors.salesforce.model.SalesforceFieldQueryMetadata;
import org.garvora.collectors.salesforce.model.SalesforceFieldQueryResponse;
import org.garvora.collectors.salesforce.model.SalesforceObjectMetadata;
import org.garvora.collectors.salesforce.model.SalesforceRecentDashboard;
import org.garvora.collectors.salesforce.model.SalesforceRecentReport;
import org.garvora.collectors.salesforce.model.SalesforceReport;
import org.garvora.collectors.salesforce.model.SalesforceReportQueryResponse;
import org.garvora.collectors.salesforce.oauth.SalesforceOAuthTokenExchange;
import org.garvora.events.EventReporter;

/** A class centralizing access to the Salesforce REST API used by this collector.  */
@Slf4j
public final class SalesforceApi extends AbstractOauthApi {
    /**
     * Embedded in every data URL through getApiUrl; changing it moves every endpoint at once.
     */
    private static final String API_VERSION_SLUG = "v61.0";

    /**
     * Built once in the constructor and handed to the base class through
     * getAuthenticationTokenSupplier. Each get() performs a fresh authentication and yields an
     * Authorization header value, or null on failure.
     */
    private final Supplier<String> authenticationTokenSupplier;

    private final String salesforceHost;

    /** Set the first time an access token is successfully obtained; used to tell a
     * credential-expiry failure apart from a never-authenticated installation. */
    private final java.util.concurrent.atomic.AtomicBoolean tokenEverObtained =
            new java.util.concurrent.atomic.AtomicBoolean(false);

    /**
     * The Salesforce organization (tenant) id of the configured org, derived from the {@code identity} URL of the
     * {@code GET /services/data/} "Available REST Resources" response captured when an access token is minted.
     */
    private String salesforceOrganizationId;

    /**
     * Construct the API per the specified collector configuration and client enabled for standard REST API access.
     *
     * @param client
     *            The client.
     * @param serverErrorHandler
     *            Handler for server errors that indicates collection needs to abort.
     * @param config
     *            The configuration.
     * @param eventReporter
     *            Reporter for checked message conditions other than server errors.
     */
    public SalesforceApi (Client client,
                          Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler,
                          SalesforceCollectorConfig config,
                          EventReporter eventReporter) {
        // The Java rules make super run first, which sets the inherited client; the refresh-token
        // branch of the supplier factory hands that client to the exchange immediately.
        super(client, serverErrorHandler, config.getMaxRetries(), config.getRetryDelay(), eventReporter);
        this.salesforceHost = config.getSalesforceHost();
        this.authenticationTokenSupplier = createAuthenticationTokenSupplierFor(config);

        eventReporter.reportStatusUpdateInfo("Accessing Salesforce REST API at %s".formatted(getApiUrl()), this.getClass());
    }

    /**
     * Get the list of Salesforce objects present in this Salesforce instance.
     *
     * @return The list of object names.
     */
    public List<String> getObjectNames() {
        List<String> ret      = Collections.emptyList();
        // A null response means the request failed, and the outer else reports it as a warning.
        JsonNode response = getJsonNodeResponse(getApiUrl() + "sobjects/");
        if( response != null ) {
            // path() yields a missing node when "sobjects" is absent, which iterates as empty and
            // leads to reportEmptyResult. JSON null elements map to null names that stay in the
            // list, because toList accepts nulls.
            ret = StreamSupport.stream(response.path("sobjects").spliterator(), false)
                    .filter(Objects::nonNull)
                    .map(objectNode -> objectNode.isNull() ? null : objectNode.get("name").asText(null))
                    .toList();

            if( ret.isEmpty() ) {
                reportEmptyResult("sobjects", "No Salesforce objects will be cataloged.");
            }
        }
        else {
            reportWarning(
                    "Salesforce sobjects query failed; see prior messages for detailed information. No Salesforce objects will be cataloged.",
                    "Confirm Salesforce API version and permissions");
        }
        return ret;
    }

    /**
     * Get metadata for a specific Salesforce object.
     *
     * @param name
     *            The name (referred to in Salesforce documentation as “API name”) of the object of interest.
     * @return The corresponding metadata, or null if it could not be obtained.
     */
    public SalesforceObjectMetadata describeObject(String name) {
        return getObject(
                this::getAuthenticationToken,
                getApiUrl() + "sobjects/%s/describe".formatted(name),
                SalesforceObjectMetadata.class);
    }

    /**
     * Get extended metadata for a group of objects by name.
     *
     * @param objectNames
     *            The names for the objects of interest.
     * @return A list of corresponding metadata.
     */
    public List<SalesforceFieldQueryMetadata> queryObjects(List<String> objectNames) {
        List<SalesforceFieldQueryMetadata> ret     = Collections.emptyList();
        // Quotes and comma-joins the names for the SOQL IN clause; for example,
        // ["Account","Contact"] becomes "'Account','Contact'".
        String inPart = String.join(",", objectNames.stream().map("'%s'"::formatted).toList());

        // Produces
        // "EntityDefinition.DurableId,EntityDefinition.QualifiedApiName,EntityDefinition.Description",
        // so each field row carries its owning object's identity.
        final String objectFields  =
                Stream.of("DurableId", "QualifiedApiName", "Description")
                        .map("EntityDefinition.%s"::formatted)
                        .collect(Collectors.joining(","));

        final String fieldFields =
                String.join(",", "DurableId", "DeveloperName", "QualifiedApiName", "DataType", "Description",
                        "ComplianceGroup", "SecurityClassification");

        // The whole statement is URL-encoded as UTF-8 so that the spaces, commas, quotes and
        // parentheses survive inside the q parameter; URLEncoder turns spaces into '+'.
        String query = URLEncoder.encode("select %s, %s from FieldDefinition Where EntityDefinition.QualifiedApiName in (%s)".formatted(objectFields, fieldFields, inPart), StandardCharsets.UTF_8);
        String url   = getApiUrl() + "tooling/query/?q=%s".formatted(query);
        SalesforceFieldQueryResponse response = getSalesforceFieldQueryResponse(url);

        if( response != null ) {
            log.debug("Expecting %s total records from field query".formatted(response.getTotalSize()));
            // Copied into an ArrayList because later pages are appended to it.
            ret = new ArrayList<> (response.getRecords());

            // This code follows the guidance of the API, and will loop until the API stops providing a
            // URL for the next query.
            String nextRecordsUrl = response.getNextRecordsUrl();
            while( nextRecordsUrl != null ) {
                // The next-page value is used as a host-relative path that already contains the
                // service path, so only the scheme and host are prefixed here, not getApiUrl.
                response = getSalesforceFieldQueryResponse("https://%s".formatted(salesforceHost) + nextRecordsUrl);
                if( response == null ) {
                    reportWarning(
                            "Salesforce object query failed on a later page; see prior messages for detailed information. Extended object and field information may be incomplete.",
                            "Confirm Salesforce API version and permissions");
                    break;
                }
                ret.addAll(response.getRecords());
                nextRecordsUrl = response.getNextRecordsUrl();
            }
            log.debug("Field query returned %s total fields".formatted(ret.size()));

            // An empty but successful query is reported as status information, whereas a failed
            // first request, in the else branch, is reported as a warning.
            if( ret.isEmpty() ) {
                reportEmptyResult("object", "Extended object and field information will not be cataloged.");
            }
        }
        else {
            reportWarning(
                    "Salesforce object query failed; see prior messages for detailed information. Extended object and field information will not be cataloged.",
                    "Confirm Salesforce API version and permissions");
        }
        return ret;
    }

    /**
     * Query for all of the custom fields used to extend standard objects.
     *
     * @return A list of corresponding metadata.
     */
    public List<SalesforceCustomFieldQueryMetadata> queryCustomFields() {
        List<SalesforceCustomFieldQueryMetadata> ret = Collections.emptyList();
        String query =
                "select EntityDefinition.QualifiedApiName, EntityDefinition.LastModifiedDate, EntityDefinition.LastModifiedBy.Name, CreatedDate, CreatedBy.Name, DeveloperName, LastModifiedDate, LastModifiedBy.Name, inlineHelpText, Id, SummaryOperation FROM CustomField";
        // Encoded the same way as the field query before being placed in the Tooling query path.
        String url = getApiUrl() + "tooling/query/?q=%s".formatted(URLEncoder.encode(query, StandardCharsets.UTF_8));

        SalesforceCustomFieldQueryResponse response = getSalesforceCustomFieldQueryResponse(url);
        if( response != null ) {
            log.debug("Expecting %s total records from custom field query".formatted(response.getTotalSize()));
            // A mutable copy so that subsequent pages can be appended.
            ret = new ArrayList<> (response.getRecords());

            // This code follows the guidance of the API, and will loop until the API stops providing a
            // URL for the next query.
            String nextRecordsUrl = response.getNextRecordsUrl();
            while( nextRecordsUrl != null ) {
                response = getSalesforceCustomFieldQueryResponse("https://%s".formatted(salesforceHost) + nextRecordsUrl);
                if( response == null ) {
                    reportWarning(
                            "Salesforce custom field query failed on a later page; see prior messages for detailed information. Custom field information may be incomplete.",
                            "Confirm Salesforce API version and permissions");
                    break;
                }
                ret.addAll(response.getRecords());
                nextRecordsUrl = response.getNextRecordsUrl();
            }
            log.debug("Custom field query returned %s total fields".formatted(ret.size()));

            if( ret.isEmpty() ) {
                reportEmptyResult("custom field", "Custom field information will not be cataloged.");
            }
        }
        else {
            reportWarning(
                    "Salesforce custom field query failed; see prior messages for detailed information. Custom field information will not be cataloged.",
                    "Confirm Salesforce API version and permissions");
        }
        return ret;
    }

    /**
     * Get the extended metadata for a custom field.
     *
     * @param id
     *            The id of the field.
     * @return The corresponding metadata.
     */
    public SalesforceCustomFieldDetailMetadata getCustomFieldDetailMetadata(String id) {
        // Fetched by id from the Tooling sobjects path; a failure yields whatever getObject
        // returns, with no extra reporting here.
        return getObject(this::getAuthenticationToken,
                getApiUrl() + "tooling/sobjects/CustomField/%s".formatted(id),
                SalesforceCustomFieldDetailMetadata.class);
    }

    /**
     * Get a list of id's of all dashboards recently referenced in the Salesforce API.
     *
     * @return The corresponding list.
     */
    public List<String> getRecentDashboardIds() {
        // Collected into a mutable list and wrapped as unmodifiable on return, so both branches
        // give callers a read-only list.
        List<String> ret = new ArrayList<>();
        JsonNode dashboardArray = getJsonNodeResponse(getApiUrl() + "analytics/dashboards");
        // A response that is not an array is treated like a failed request: one warning, and an
        // empty list.
        if( dashboardArray != null  &&  dashboardArray.isArray() ) {
            // Only each element's "id" value is kept; all other summary fields are dropped.
            dashboardArray.forEach(child -> ret.add(child.get("id").asText()));
        }
        else {
            reportWarning("Unexpected response from Salesforce API to fetch dashboards. No dashboard information will be harvested.",
                    "Confirm Salesforce API version and permissions");
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * Obtain more extended metadata for a dashboard previously involved in the Salesforce API.
     *
     * @param id
     *            The id of the dashboard.
     * @return The corresponding metadata, or null if it could not be obtained.
     */
    public SalesforceRecentDashboard getRecentDashboard(String id) {
        return getObject(
                this::getAuthenticationToken,
                getApiUrl() + "analytics/dashboards/%s/describe".formatted(id),
                SalesforceRecentDashboard.class);
    }

    /**
     * Get metadata for all reports.
     *
     * @return A list of corresponding metadata.
     */
    public List<SalesforceReport> queryAllReports() {
        List<SalesforceReport> ret = Collections.emptyList();
        String query = "SELECT Id, Name, Description, DeveloperName, Format, LastModifiedDate, LastModifiedBy.Name FROM Report";

        // Goes to the standard query path rather than the Tooling query path used for field
        // metadata.
        String url = getApiUrl() + "query/?q=%s".formatted(URLEncoder.encode(query, StandardCharsets.UTF_8));
        SalesforceReportQueryResponse response = getSalesforceReportQueryResponse(url);
        if( response != null ) {
            log.debug("Expecting %s total records from report query".formatted(response.getTotalSize()));
            ret = new ArrayList<> (response.getRecords());

            // This code follows the guidance of the API, and will loop until the API stops providing a
            // URL for the next query.
            String nextRecordsUrl = response.getNextRecordsUrl();
            while( nextRecordsUrl != null ) {
                // Same host-prefixed pagination as the other SOQL queries, accumulating every page
                // into ret.
                response = getSalesforceReportQueryResponse("https://%s".formatted(salesforceHost) + nextRecordsUrl);
                if( response == null ) {
                    reportWarning(
                            "Salesforce report query failed on a later page; see prior messages for detailed information. Reports may be incompletely cataloged.",
                            "Confirm Salesforce API version and permissions");
                    break;
                }
                ret.addAll(response.getRecords());
                nextRecordsUrl = response.getNextRecordsUrl();
            }
            log.debug("Report query returned %s total fields".formatted(ret.size()));

            if( ret.isEmpty() ) {
                reportEmptyResult("report", "Reports will not be cataloged.");
            }
        }
        else {
            reportWarning(
                    "Salesforce report query failed; see prior messages for detailed information. Reports will not be cataloged.",
                    "Confirm Salesforce API version and permissions");
        }
        return ret;
    }

    /**
     * Get metadata for all dashboards.
     *
     * @return A list of corresponding metadata.
     */
    public List<SalesforceDashboard> queryAllDashboards() {
        List<SalesforceDashboard> ret = Collections.emptyList();
        String query = "SELECT Id,Title,Description,DeveloperName,Type FROM Dashboard";

        // The statement is encoded for the q parameter and sent to the standard query path, like
        // the report query.
        String url = getApiUrl() + "query/?q=%s".formatted(URLEncoder.encode(query, StandardCharsets.UTF_8));
        SalesforceDashboardQueryResponse response = getSalesforceDashboardQueryResponse(url);
        if( response != null ) {
            log.debug("Expecting %s total records from dashboard query".formatted(response.getTotalSize()));
            ret = new ArrayList<> (response.getRecords());

            // This code follows the guidance of the API, and will loop until the API stops providing a
            // URL for the next query.
            String nextRecordsUrl = response.getNextRecordsUrl();
            while(nextRecordsUrl != null) {
                // Loops until the API omits nextRecordsUrl, appending each page's records.
                response = getSalesforceDashboardQueryResponse("https://%s".formatted(salesforceHost) + nextRecordsUrl);
                if( response == null ) {
                    reportWarning(
                            "Salesforce dashboard query failed on a later page; see prior messages for detailed information. Dashboards may be incompletely cataloged.",
                            "Confirm Salesforce API version and permissions");
                    break;
                }
                ret.addAll(response.getRecords());
                nextRecordsUrl = response.getNextRecordsUrl();
            }
            log.debug("Dashboard query returned %s total fields".formatted(ret.size()));

            if( ret.isEmpty() ) {
                reportEmptyResult("dashboard", "Dashboards will not be cataloged.");
            }
        }
        else {
            reportWarning(
                    "Salesforce dashboard query failed; see prior messages for detailed information. Dashboards will not be cataloged.",
                    "Confirm Salesforce API version and permissions");
        }
        return ret;
    }

    /**
     * Get a list of id's of all reports recently referenced in the Salesforce API.
     *
     * @return The corresponding list.
     */
    public List<String> getRecentReportIds() {
        List<String> ret = new ArrayList<>();
        JsonNode reportsArray = getJsonNodeResponse(getApiUrl() + "analytics/reports");
        if( reportsArray != null  &&  reportsArray.isArray() ) {
            // Mirrors getRecentDashboardIds: only array elements' "id" values are collected.
            reportsArray.forEach(child -> ret.add(child.get("id").asText()));
        }
        else {
            reportWarning("Unexpected response from Salesforce API to fetch reports. No report information will be harvested.",
                    "Confirm Salesforce API version and permissions");
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * Obtain more extended metadata for a report previously involved in the Salesforce API.
     *
     * @param id
     *            The id of the report.
     * @return The corresponding metadata, or null if it could not be obtained.
     */
    public SalesforceRecentReport getRecentReport(String id) {
        return getObject(
                this::getAuthenticationToken,
                getApiUrl() + "analytics/reports/%s/describe".formatted(id),
                SalesforceRecentReport.class);
    }

    @Override
    protected Response processRawResponse(Response response) {
        // Every raw response logs the Sforce-Limit-Info header before the base class processes it;
        // if the header is absent, "null" is logged.
        log.debug("API limit info header: " + response.getHeaderString("Sforce-Limit-Info"));
        return super.processRawResponse(response);
    }

    /**
     * Package-private typed wrappers around getObject, so tests can stub each query's first-page
     * and next-page fetches individually.
     */
    @VisibleForTesting
    SalesforceReportQueryResponse getSalesforceReportQueryResponse(final String url) {
        return getObject(this::getAuthenticationToken, url, SalesforceReportQueryResponse.class);
    }

    @VisibleForTesting
    SalesforceDashboardQueryResponse getSalesforceDashboardQueryResponse(final String url) {
        return getObject(this::getAuthenticationToken, url, SalesforceDashboardQueryResponse.class);
    }

    @VisibleForTesting
    SalesforceCustomFieldQueryResponse getSalesforceCustomFieldQueryResponse(final String url) {
        return getObject(this::getAuthenticationToken, url, SalesforceCustomFieldQueryResponse.class);
    }

    @VisibleForTesting
    JsonNode getJsonNodeResponse(final String url) {
        return getObject(this::getAuthenticationToken, url, JsonNode.class);
    }

    /**
     * Names the query in the message; for example, "report" gives "Salesforce report query
     * returned no records. Reports will not be cataloged."
     */
    @VisibleForTesting
    void reportEmptyResult(String queryName, String consequence) {
        eventReporter.reportStatusUpdateInfo(
                "Salesforce %s query returned no records. %s".formatted(queryName, consequence),
                this.getClass());
    }

    /**
     * All warnings from this helper use the message type Other, unlike the Authentication type
     * used for token failures.
     */
    @VisibleForTesting
    void reportWarning(String message, String recommendedAction) {
        eventReporter.reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
                message, recommendedAction,
                this.getClass());
    }

    @VisibleForTesting
    SalesforceFieldQueryResponse getSalesforceFieldQueryResponse(final String url) {
        return getObject(this::getAuthenticationToken, url, SalesforceFieldQueryResponse.class);
    }

    /**
     * Capture the organization id for the newly-minted token. Calls {@code GET /services/data/} (the "Available
     * REST Resources" endpoint), whose {@code identity} URL embeds the organization id.
     */
    @Override
    protected void postAuthenticate(String authenticationToken) {
        // A failed authentication passes null, in which case nothing is fetched and any earlier
        // organisation id is kept.
        if (authenticationToken != null) {
            // The freshly minted token is supplied directly instead of through
            // getAuthenticationToken. The URL is the bare versioned services path, whose response
            // carries "identity".
            JsonNode servicesResponse = getObject(() -> authenticationToken, getApiUrl(), JsonNode.class);
            if (servicesResponse != null) {
                JsonNode identityNode = servicesResponse.get("identity");
                if (identityNode != null) {
                    // A non-matching identity value stores null here, replacing any previously
                    // captured id.
                    salesforceOrganizationId = extractOrganizationId(identityNode.asText());
                }
            }
        }
    }

    /**
     * Extract the Salesforce organization id from an {@code identity} URL of the form
     * {@code https://<host>/id/<OrgId>/<UserId>}, or null if it cannot be derived.
     *
     * @param identityUrl the {@code identity} value from the services response.
     * @return the derived organization id, or null if it cannot be derived.
     */
    @VisibleForTesting
    static String extractOrganizationId(String identityUrl) {
        String ret = null;
        if (identityUrl != null) {
            java.util.regex.Pattern p = java.util.regex.Pattern.compile(".+/id/([^/]+)/.+");
            java.util.regex.Matcher m = p.matcher(identityUrl);
            if (m.matches()) {
                ret = m.group(1);
            }
        }
        return ret;
    }

    private Supplier<String> createAuthenticationTokenSupplierFor(SalesforceCollectorConfig config) {
        Supplier<String> supplier;

        // The configuration decides the flow once. The password flow is used when it is
        // configured, and every other configuration uses the refresh-token exchange.
        if (config.isPasswordFlowConfigured()) {
            // Username/password flow (/services/oauth2/token). A rejected credential is reported as a warning when a
            // token had previously been obtained, and as an error otherwise, since an initial failure indicates
            // not-yet-configured credentials rather than an in-flight credential expiry.
            supplier = () -> {
                final String url = "https://%s/services/oauth2/token".formatted(config.getSalesforceHost());

                // Each supplier call posts a fresh form-encoded request built from
                // config.getForm(); tokens are not cached here.
                final Response response = client.target(url)
                        .request()
                        .header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_FORM_URLENCODED)
                        .post(Entity.form(config.getForm()));

                String token = null;
                String warnMessage = "Error invoking Salesforce to authenticate. HTTP status: " + response.getStatus();
                // Only a response that passes the check has its body read for access_token. Any
                // other response leaves the token null and reports an authentication failure.
                if (checkAndReportResponseError(response, warnMessage, true)) {
                    JsonNode jsonNode = response.readEntity(JsonNode.class);
                    token = jsonNode.get("access_token").asText();
                } else {
                    // The throwable is null because this failure is an HTTP rejection, not a
                    // caught exception.
                    reportAuthenticationFailure(
                            "Salesforce rejected the configured username, password, security token, or client credentials; the collector will not retry authentication for this failure.",
                            "Verify the credentials (a common cause is an expired password) and re-run.",
                            null);
                }
                // A null token yields a null header and leaves tokenEverObtained unchanged.
                return bearerHeaderRecordingSuccess(token);
            };
        } else {
            // OAuth 2.0 web server refresh-token flow (grant_type=refresh_token).
            supplier = createAuthCodeTokenSupplierFor(config.getRefreshToken(),
                    new SalesforceOAuthTokenExchange(config.getSalesforceHost(),
                            config.getClientId(), config.getClientSecret(), client));
        }


        return supplier;
    }

    /**
     * Supplier creation for the OAuth 2.0 web server refresh-token flow.
     *
     * @param refreshToken
     *            The refresh token exchanged for an access token on each acquisition.
     * @param tokenExchange
     *            The exchange client.
     * @return A supplier of the Authorization header value.
     */
    @VisibleForTesting
    Supplier<String> createAuthCodeTokenSupplierFor(final String refreshToken,
                                                    final SalesforceOAuthTokenExchange tokenExchange) {
        // Each call performs a new refresh-token exchange. Any exception is caught and reported,
        // so the supplier returns null instead of propagating the exception.
        return () -> {
            String accessToken;
            try {
                accessToken = tokenExchange.exchangeRefreshTokenForAccessToken(refreshToken);
            } catch (Exception e) {
                accessToken = null;
                reportAuthenticationFailure(
                        "Unable to exchange the Salesforce refresh token for an access token. Requests that depend on "
                        + "this token will fail.",
                        "See the log for more information.",
                        e);
            }
            return bearerHeaderRecordingSuccess(accessToken);
        };
    }

    /**
     * Only a non-null token marks success and is turned into a header through
     * createBearerAuthHeader; null passes straight through.
     */
    private String bearerHeaderRecordingSuccess(String token) {
        String header = null;
        if (token != null) {
            tokenEverObtained.set(true);
            header = createBearerAuthHeader(token);
        }
        return header;
    }

    private void reportAuthenticationFailure(String message, String recommendedAction,
                                             Throwable throwable) {
        // Before any token has ever been obtained, a failure is reported as an error, which
        // suggests the credentials were never set up correctly. After a success, the same failure
        // is reported as a warning. The flag is read before bearerHeaderRecordingSuccess runs for
        // the current call, so the current failure never affects its own severity.
        if (tokenEverObtained.get()) {
            eventReporter.reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Authentication,
                    message,
                    recommendedAction,
                    throwable,
                    this.getClass());
        } else {
            eventReporter.reportError(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Authentication,
                    message,
                    recommendedAction,
                    throwable,
                    this.getClass());
        }
    }

    private String getApiUrl() {
        return "https://%s/services/data/%s/".formatted(salesforceHost, API_VERSION_SLUG);
    }

    @Override
    protected Supplier<String> getAuthenticationTokenSupplier() {
        return authenticationTokenSupplier;
    }

    /**
     * Returns null until postAuthenticate has captured an id from a successfully minted token.
     */
    public String getSalesforceOrganizationId() {
        return salesforceOrganizationId;
    }

}
