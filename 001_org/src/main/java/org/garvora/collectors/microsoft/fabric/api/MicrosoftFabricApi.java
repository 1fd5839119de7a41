/*
 * Wraps the Fabric REST API for a metadata collector: each public method builds an endpoint path
 * from workspace and item IDs, then calls the inherited authenticated GET or POST helpers or the
 * inherited long-running getDefinition helper, and maps the JSON onto model objects. List
 * endpoints share one continuation-token loop. Definition endpoints pick one named part out of the
 * returned parts and deserialize its decoded payload with a shared Jackson mapper, and reports
 * split into PBIR page and visual parts are rebuilt into the same ReportDefinition shape as a
 * single report.json. Nearly every failure is sent to the EventReporter and turned into null, an
 * empty list or a partly filled object, so callers must check results rather than catch
 * exceptions.
 */
package org.garvora.collectors.microsoft.fabric.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.Response;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.microsoft.fabric.FabricConfig;
import org.garvora.collectors.microsoft.fabric.common.api.MicrosoftFabricCommonApi;
import org.garvora.collectors.microsoft.fabric.common.model.GetDefinitionResponse;
import org.garvora.collectors.microsoft.fabric.model.Connection;
import org.garvora.collectors.microsoft.fabric.model.Connections;
import org.garvora.collectors.microsoft.fabric.model.DataPipelineDefinition;
import org.garvora.collectors.microsoft.fabric.model.Eventhouse;
import org.garvora.collectors.microsoft.fabric.model.Eventhouses;
import org.garvora.collectors.microsoft.fabric.model.FabricDataflowDefinition;
import org.garvora.collectors.microsoft.fabric.model.Item;
import org.garvora.collectors.microsoft.fabric.model.ItemJobInstance;
import org.garvora.collectors.microsoft.fabric.model.ItemJobInstances;
import org.garvora.collectors.microsoft.fabric.model.ItemSchedule;
import org.garvora.collectors.microsoft.fabric.model.ItemSchedules;
import org.garvora.collectors.microsoft.fabric.model.Items;
import org.garvora.collectors.microsoft.fabric.model.KqlDatabase;
import org.garvora.collectors.microsoft.fabric.model.KqlDatabases;
import org.garvora.collectors.microsoft.fabric.model.Lakehouse;
import org.garvora.collectors.microsoft.fabric.model.Lakehouses;
import org.garvora.collectors.microsoft.fabric.model.PaginatedResponse;
import org.garvora.collectors.microsoft.fabric.model.ReportDefinition;
import org.garvora.collectors.microsoft.fabric.model.Table;
import org.garvora.collectors.microsoft.fabric.model.Tables;
import org.garvora.collectors.microsoft.fabric.model.Warehouse;
import org.garvora.collectors.microsoft.fabric.model.Warehouses;
import org.garvora.collectors.microsoft.fabric.model.Workspace;
import org.garvora.collectors.microsoft.fabric.model.Workspaces;
import org.garvora.collectors.microsoft.fabric.model.environment.Environment;
import org.garvora.collectors.microsoft.fabric.model.environment.Libraries;
import org.garvora.collectors.microsoft.fabric.model.environment.Library;
import org.garvora.collectors.microsoft.fabric.model.environment.SparkComputeConfiguration;
import org.garvora.collectors.microsoft.fabric.model.eventstream.EventstreamProperties;
import org.garvora.collectors.microsoft.fabric.model.eventstream.EventstreamTopology;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.MirroredDatabase;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.MirroredDatabaseDefinition;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.MirroredDatabases;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.MirroringStatus;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.TableMirroringStatus;
import org.garvora.collectors.microsoft.fabric.model.mirroreddatabase.TableMirroringStatusResponse;
import org.garvora.collectors.microsoft.fabric.model.report.PbirPage;
import org.garvora.collectors.microsoft.fabric.model.report.PbirPagesMetadata;
import org.garvora.collectors.microsoft.fabric.model.report.PbirVisualDefinition;
import org.garvora.collectors.microsoft.fabric.model.run.ActivityRunsResponse;
import org.garvora.collectors.microsoft.fabric.model.run.PipelineRunsResponse;
import org.garvora.collectors.microsoft.fabric.model.sparkjobdefinition.SparkJobDefinition;
import org.garvora.collectors.microsoft.fabric.model.sparkjobdefinition.SparkJobDefinitionInfo;
import org.garvora.collectors.microsoft.fabric.model.variablelibrary.ValueSet;
import org.garvora.collectors.microsoft.fabric.model.variablelibrary.VariableLibrary;
import org.garvora.collectors.microsoft.fabric.model.variablelibrary.VariableLibraryDefinition;
import org.garvora.events.EventReporter;

/**
 * The instance adds no fields of its own; every method computes its URL afresh from constants and
 * arguments, so the methods can be called in any order and independently of each other.
 */
@Slf4j
public class MicrosoftFabricApi extends MicrosoftFabricCommonApi {

    /**
     * Root of every request URL built here, and also handed to the base-class constructor as its
     * resource URL argument.
     */
    private static final String FABRIC_RESOURCE_URL= "https://api.fabric.microsoft.com";

    /**
     * One mapper with Jackson's default configuration is shared by all instances and threads;
     * Jackson mappers may be shared once configured, and any tolerance of unknown JSON fields has
     * to come from the model classes, not from this mapper.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    // Endpoint URL building components
    private static final String FABRIC_BASE_URL = FABRIC_RESOURCE_URL + "/v1";
    /**
     * The paths below are relative to FABRIC_BASE_URL; each %s is filled by String.formatted in
     * argument order, workspace ID first, then item ID, then the job type for schedules.
     */
    private static final String WORKSPACES_PATH = "/workspaces";
    private static final String ITEMS_PATH = "/workspaces/%s/items";
    private static final String LAKEHOUSES_PATH = "/workspaces/%s/lakehouses";
    private static final String LAKEHOUSES_TABLES_PATH = "/workspaces/%s/lakehouses/%s/tables";
    private static final String WAREHOUSES_PATH = "/workspaces/%s/warehouses";
    private static final String SEMANTIC_MODELS_PATH = "/workspaces/%s/semanticModels";
    private static final String DATA_PIPELINES_PATH = "/workspaces/%s/dataPipelines";
    private static final String DATA_PIPELINE_DEFINITION_PATH = "/workspaces/%s/items/%s/getDefinition";
    /**
     * Part keys like this one are compared to each part's full path with equalsIgnoreCase, so a
     * key must equal the whole path, not a suffix of it.
     */
    private static final String DATA_PIPELINE_CONTENT_KEY = "pipeline-content.json";
    private static final String ITEM_CONNECTIONS_PATH = "/workspaces/%s/items/%s/connections";
    /**
     * Same template as ITEM_JOB_INSTANCES_PATH; this one feeds the paginated pipeline-run listing
     * in getPipelineRuns, the other a single unpaginated GET in getItemJobInstances.
     */
    private static final String PIPELINE_JOB_INSTANCES_PATH = "/workspaces/%s/items/%s/jobs/instances";
    /**
     * Target of a POST, not a GET; its second placeholder is a pipeline run (job instance) ID
     * rather than an item ID.
     */
    private static final String QUERY_ACTIVITY_RUNS_PATH = "/workspaces/%s/datapipelines/pipelineruns/%s/queryactivityruns";
    private static final String NOTEBOOKS_PATH = "/workspaces/%s/notebooks";
    /**
     * Notebook, mirrored database, Spark job, GraphQL, dataflow, report, eventstream and variable
     * library definitions are all fetched through the long-running getDefinition helper and then
     * searched for their own key.
     */
    private static final String NOTEBOOK_DEFINITION_PATH = "/workspaces/%s/notebooks/%s/getDefinition";
    private static final String NOTEBOOK_DEFINITION_KEY = "notebook-content.py";

    private static final String EVENTHOUSES_PATH = "/workspaces/%s/eventhouses";
    private static final String KQL_DATABASES_PATH = "/workspaces/%s/kqlDatabases";
    private static final String MIRRORED_DATABASE_PATH = "/workspaces/%s/mirroredDatabases";
    /**
     * Reads the whole definition; only the part whose path equals MIRRORED_DATABASE_DEFINITION_KEY
     * is deserialized.
     */
    private static final String MIRRORED_DATABASE_DEFINITION_PATH = "/workspaces/%s/mirroredDatabases/%s/getDefinition";
    private static final String MIRRORED_DATABASE_DEFINITION_KEY = "mirroring.json";

    /**
     * Both mirroring-status endpoints are POST targets; the table variant is paged with a
     * continuation token.
     */
    private static final String MIRRORING_STATUS_PATH = "/workspaces/%s/mirroredDatabases/%s/getMirroringStatus";
    private static final String TABLE_MIRRORING_STATUS_PATH = "/workspaces/%s/mirroredDatabases/%s/getTablesMirroringStatus";

    private static final String SPARK_JOB_DEFINITION_PATH = "/workspaces/%s/sparkJobDefinitions/%s";
    private static final String SPARK_JOB_DEFINITION_INFO_PATH = "/workspaces/%s/sparkJobDefinitions/%s/getDefinition";
    private static final String SPARK_JOB_DEFINITION_INFO_KEY = "SparkJobDefinitionV1.json";

    private static final String GRAPHQLAPIS_DEFINITION_PATH = "/workspaces/%s/GraphQLApis/%s/getDefinition";
    private static final String GRAPHQLAPIS_DEFINITION_KEY = "graphql-definition.json";

    private static final String DATAFLOW_DEFINITION_PATH = "/workspaces/%s/dataflows/%s/getDefinition";
    /**
     * A dataflow definition has two useful parts: this JSON part is parsed into QueryMetadata,
     * while the mashup part is kept as raw script text.
     */
    private static final String DATAFLOW_QUERY_METADATA_KEY = "queryMetadata.json";
    private static final String DATAFLOW_MASHUP_KEY = "mashup.pq";

    private static final String ITEM_JOB_INSTANCES_PATH = "/workspaces/%s/items/%s/jobs/instances";
    /**
     * Takes three placeholders: workspace ID, item ID and job type, in that order.
     */
    private static final String ITEM_SCHEDULES_PATH = "/workspaces/%s/items/%s/jobs/%s/schedules";

    private static final String REPORT_DEFINITION_PATH = "/workspaces/%s/reports/%s/getDefinition";
    private static final String REPORT_DEFINITION_KEY = "report.json";

    // PBIR definition parts used by the newer Fabric report format.
    private static final String PBIR_PAGES_METADATA_PATH = "definition/pages/pages.json";
    /**
     * Filled with the page folder name from pages.json and then lower-cased before lookup, since
     * the part index is keyed by lower-cased paths.
     */
    private static final String PBIR_PAGE_PATH = "definition/pages/%s/page.json";
    /**
     * Group 1 captures the page folder name; for example
     * "definition/pages/Page1/visuals/v9/visual.json" matches with group 1 "Page1", while a
     * visual.json nested outside a visuals folder does not match and is ignored.
     */
    private static final Pattern PBIR_VISUAL_PATH_PATTERN = Pattern.compile("^definition/pages/([^/]+)/visuals/.+/visual\\.json$", Pattern.CASE_INSENSITIVE);
    /**
     * A page counts as hidden only when its visibility equals this value ignoring case; any other
     * value, including null, leaves it visible.
     */
    private static final String PBIR_HIDDEN_VISIBILITY = "HiddenInViewMode";

    private static final String ENVIRONMENT_PATH = "/workspaces/%s/environments/%s/";
    /**
     * These two paths already carry a query string, so fetchAllPaginatedItems appends later
     * continuation tokens with '&' instead of '?'.
     */
    private static final String ENVIRONMENT_SPARK_COMPUTE_PATH = "/workspaces/%s/environments/%s/sparkcompute?beta=false";
    private static final String ENVIRONMENT_LIBRARIES_PATH = "/workspaces/%s/environments/%s/libraries?beta=false";

    private static final String EVENTSTREAM_DEFINITION_PATH = "/workspaces/%s/eventstreams/%s/getDefinition";
    private static final String EVENTSTREAM_TOPOLOGY_PATH = "/workspaces/%s/eventstreams/%s/topology";
    private static final String EVENTSTREAM_PROPERTIES_KEY = "eventstreamProperties.json";

    private static final String VARIABLE_LIBRARY_DEFINITION_PATH = "/workspaces/%s/variableLibraries/%s/getDefinition";
    private static final String VARIABLE_LIBRARY_DEFINITION_KEY = "variables.json";
    /**
     * Compared in lower case against each part path, so "ValueSets/x.json" and "valueSets/x.json"
     * both count as value-set parts.
     */
    private static final String VALUE_SETS_DEFINITION_PATH_PREFIX = "valueSets/";

    /**
     * Convenience constructor: takes the client from getClientForContext, the base class's default
     * health-check error handler, and the retry count and delay from the config.
     */
    public MicrosoftFabricApi(FabricConfig config, EventReporter eventReporter) {
        this(getClientForContext(),
                DEFAULT_HEALTH_CHECK_ERROR_HANDLER,
                config.getMaxRetries(),
                config.getRetryDelay(),
                eventReporter,
                config);
    }
    /**
     * Lets a caller inject its own Client and retry settings; everything is forwarded unchanged to
     * the base class together with FABRIC_RESOURCE_URL.
     */
    public MicrosoftFabricApi(Client client,
                              Consumer<AbstractApi.ApiHealthCheck> serverErrorHandler,
                              int maxRetries,
                              long retryDelaySeconds,
                              EventReporter eventReporter,
                              FabricConfig config) {
        super(client, serverErrorHandler, maxRetries, retryDelaySeconds, eventReporter, config, FABRIC_RESOURCE_URL);
    }

    /**
     * Method to retrieve all workspaces from Microsoft Fabric.
     *
     * @return A list of workspaces, or null if they could not be retrieved.
     */
    public List<Workspace> getWorkspaces() {
        // Null, not an empty list, is the failure signal here, which lets a caller tell "could not
        // list workspaces" apart from "there are no workspaces".
        List<Workspace> workspaces = null;

        try {
            // Calls fetchAllPaginatedItems directly instead of getAllPaginatedItems, so a failure
            // reaches this catch rather than being downgraded to a warning and an empty list.
            workspaces = fetchAllPaginatedItems(WORKSPACES_PATH, Workspaces.class);
        } catch (Exception e) {
            // Reported as a Connection error rather than a warning because without workspaces no
            // other item in this class can be reached.
            eventReporter.reportError(
                    CollectorExecutionMessageTypeEnum.Connection,
                    "Unable to retrieve workspaces from Fabric. Nothing will be cataloged.",
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return workspaces;
    }

    /**
     * Method to retrieve all items (across all Fabric item types) in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve items from.
     * @return A list of items in the specified workspace.
     */
    public List<Item> getAllWorkspaceItems(String workspaceId) {
        // getAllPaginatedItems follows every continuation token and returns an empty list, never
        // null, when the endpoint fails or has nothing to return.
        return getAllPaginatedItems(ITEMS_PATH.formatted(workspaceId), Items.class);
    }

    /**
     * Retrieves all Lakehouses in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve Lakehouses from.
     * @return A list of Lakehouses in the specified workspace.
     */
    public List<Lakehouse> getLakehouses(String workspaceId) {
        // Result is empty both when the workspace has no Lakehouses and when the request failed;
        // only the reported warning tells the two apart.
        return getAllPaginatedItems(LAKEHOUSES_PATH.formatted(workspaceId), Lakehouses.class);
    }

    /**
     * Retrieves all tables in a Lakehouse.
     *
     * @param workspaceId The ID of the workspace containing the Lakehouse.
     * @param lakehouseId The ID of the Lakehouse from which to retrieve tables.
     * @return A list of tables in the specified Lakehouse.
     */
    public List<Table> getLakehouseTables(String workspaceId, String lakehouseId) {
        // The Lakehouse ID fills the second placeholder, after the workspace ID.
        return getAllPaginatedItems(LAKEHOUSES_TABLES_PATH.formatted(workspaceId, lakehouseId), Tables.class);
    }

    /**
     * Retrieves all Warehouses in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve Warehouses from.
     * @return A list of Warehouses in the specified workspace.
     */
    public List<Warehouse> getWarehouses(String workspaceId) {
        // Same paging and failure handling as the other listings; each page's value array is
        // concatenated in the order received.
        return getAllPaginatedItems(WAREHOUSES_PATH.formatted(workspaceId), Warehouses.class);
    }

    /**
     * Retrieves all Mirrored Databases in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve Mirrored Databases from.
     * @return A list of Mirrored Databases in the specified workspace.
     */
    public List<MirroredDatabase> getMirroredDatabases(String workspaceId) {
        // Returns list entries only; definitions and mirroring status need the separate
        // per-database calls further down.
        return getAllPaginatedItems(MIRRORED_DATABASE_PATH.formatted(workspaceId), MirroredDatabases.class);
    }

    /**
     * Retrieves all libraries in an environment.
     *
     * @param workspaceId The ID of the workspace containing the environment.
     * @param environmentId The ID of the environment from which to retrieve libraries.
     * @return A list of libraries in the specified environment.
     */
    public List<Library> getLibraries(String workspaceId, String environmentId) {
        // Because this path already has "?beta=false", a second page is requested as the same URL
        // plus "&continuationToken=<token>".
        return getAllPaginatedItems(ENVIRONMENT_LIBRARIES_PATH.formatted(workspaceId, environmentId), Libraries.class);
    }

    /**
     * Retrieves all semantic models in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve semantic models from.
     * @return A list of semantic models in the specified workspace.
     */
    @VisibleForTesting
    List<Item> getSemanticModels(String workspaceId) {
        // Package-private for tests; deserializes into the generic Items response, so entries
        // carry only the common item fields.
        return getAllPaginatedItems(SEMANTIC_MODELS_PATH.formatted(workspaceId), Items.class);
    }

    /**
     * Retrieves all data pipelines in a workspace.
     *
     * @param id The ID of the workspace to retrieve data pipelines from.
     * @return A list of data pipelines in the specified workspace.
     */
    @VisibleForTesting
    List<Item> getDataPipelines(String id) {
        // Same generic Items mapping as getSemanticModels, over the dataPipelines collection.
        return getAllPaginatedItems(DATA_PIPELINES_PATH.formatted(id), Items.class);
    }

    /**
     * Retrieves all dataflows in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve dataflows from.
     * @return A list of dataflows in the specified workspace.
     */
    public List<Item> getDataflows(String workspaceId) {
        // Builds the path by concatenation instead of a format constant; the result has the same
        // shape as the other per-workspace collection paths.
        String basePath = "/workspaces/" + workspaceId + "/dataflows";
        return getAllPaginatedItems(basePath, Items.class);
    }

    /**
     * Retrieves all pipeline runs for a given pipeline in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve pipeline runs from.
     * @param pipelineId The ID of the data pipeline to retrieve runs for.
     * @return A list of JobInstance objects representing the runs of the pipeline.
     */
    public List<PipelineRunsResponse.JobInstance> getPipelineRuns(String workspaceId, String pipelineId) {
        // Starts as a mutable empty list, so getLatestPipelineRun can sort the result even when
        // nothing was retrieved.
        List<PipelineRunsResponse.JobInstance> pipelineRuns = new ArrayList<>();
        // Relative path only: getAllPaginatedItems prefixes FABRIC_BASE_URL itself, unlike the
        // single-object calls below that build full URLs.
        String url = PIPELINE_JOB_INSTANCES_PATH.formatted(workspaceId, pipelineId);
        try {
            // Every page of job instances for the pipeline is gathered before returning, so a
            // pipeline with many runs costs one request per page.
            pipelineRuns = getAllPaginatedItems(url, PipelineRunsResponse.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving pipeline runs for pipeline '%s' in workspace '%s'".formatted(pipelineId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return pipelineRuns;
    }

    /**
     * Retrieves the latest pipeline run for a given pipeline in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve the latest pipeline run from.
     * @param pipelineId The ID of the data pipeline to retrieve the latest run for.
     * @return The latest JobInstance object representing the most recent run of the pipeline, or null if no runs exist.
     */
    public PipelineRunsResponse.JobInstance getLatestPipelineRun(String workspaceId, String pipelineId) {
        // Depends on getPipelineRuns returning a mutable list; the list is sorted in place.
        List<PipelineRunsResponse.JobInstance> runs = getPipelineRuns(workspaceId, pipelineId);
        // Comparator swaps r1 and r2 so later start times come first: runs starting at times 1, 3
        // and 2 end up ordered 3, 2, 1.
        runs.sort((r1, r2) -> r2.getStartTimeUtc().compareTo(r1.getStartTimeUtc())); // Sort by start time in descending order
        // With the list sorted newest first, index 0 is the most recent run; an empty list gives
        // null instead of an exception.
        return runs.isEmpty() ? null : runs.get(0); // Return the latest run or null if no runs exist
    }

    /**
     * Retrieves the activity runs of a given pipeline run in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve activity runs from.
     * @param jobInstanceId The ID of the pipeline run (job instance) to retrieve activity runs for.
     * @return A list of the activity runs of the pipeline run, or null if none could be retrieved.
     */
    public List<ActivityRunsResponse.ActivityRun> getLatestActivityRuns(String workspaceId, String jobInstanceId) {
        // Stays null on failure or on an empty response, so callers get null rather than an empty
        // list in those cases.
        List<ActivityRunsResponse.ActivityRun> ret = null;
        // postObject is given a full URL, so the base URL is prefixed here, unlike the paginated
        // calls that take a relative path.
        String url = FABRIC_BASE_URL + QUERY_ACTIVITY_RUNS_PATH.formatted(workspaceId, jobInstanceId);
        try {
            Map<String, String> requestBody = new HashMap<>();
            // Request the activity runs last updated before the current UTC time (ISO 8601).
            String formattedDate = ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
            requestBody.put("lastUpdatedBefore", formattedDate);
            // The map is serialized as the JSON request body with a single lastUpdatedBefore
            // field; the token supplier is passed so the base class can authenticate the call.
            ActivityRunsResponse response = postObject(this::getAuthenticationToken, url, requestBody, ActivityRunsResponse.class);
            if (response != null) {
                // Whatever value array the response carries is returned as is, which may itself be
                // null if the body had none.
                ret = response.getValue();
            } else {
                // A null response is logged at debug level only, with no warning reported, since a
                // run without activity runs is not treated as an error.
                log.debug("No activity runs found for job instance '{}' in workspace '{}'", jobInstanceId, workspaceId);
            }
        } catch (Exception e) {
            // Any failure, including authentication or deserialization errors, becomes a warning
            // and a null return.
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving activity runs for job instance '%s' in workspace '%s'".formatted(jobInstanceId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return ret;
    }

    /**
     * Retrieves all connections for a given item in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve connections from.
     * @param itemId The ID of the item to retrieve connections for.
     * @return A list of Connection objects representing the connections for the specified item.
     */
    public List<Connection> getItemConnections(String workspaceId, String itemId) {
        // Connections come from the per-item connections endpoint and are paged like the other
        // listings.
        return getAllPaginatedItems(ITEM_CONNECTIONS_PATH.formatted(workspaceId, itemId), Connections.class);
    }

    /**
     * Retrieves the definition of a report from Fabric API.
     *
     * @param workspaceId The ID of the workspace to retrieve the report from.
     * @param reportId The ID of the report to retrieve.
     * @return A ReportDefinition object built from the report definition parts, or null if not found.
     */
    public ReportDefinition getReportDefinition(String workspaceId, String reportId) {
        // Null unless one of the two report layouts below is found and parsed.
        ReportDefinition reportDefinition = null;
        String url = FABRIC_BASE_URL + REPORT_DEFINITION_PATH.formatted(workspaceId, reportId);
        try {
            // The getDefinition endpoint is served through the base class's long-running-operation
            // helper, which hands back the final definition response or null.
            GetDefinitionResponse definitionResponse = getLongRunningOperationResult(url, "report definition");
            // A response without parts skips straight to the Lineage warning, since no
            // page-to-column lineage can be derived from it.
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // The legacy single-file layout: one report.json part holding all pages and
                // visuals.
                GetDefinitionResponse.Part reportJsonPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> REPORT_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                // The PBIR layout marker; looked up eagerly even though it is used only when
                // report.json is absent.
                GetDefinitionResponse.Part pagesMetadataPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> PBIR_PAGES_METADATA_PATH.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                // report.json wins when both parts exist, so the PBIR branch runs only for reports
                // without a report.json part.
                if (reportJsonPart != null) {
                    String decodedPayload = reportJsonPart.getPayloadDecoded();
                    // A report.json part whose payload decodes to null leaves the result null
                    // without any warning.
                    if (decodedPayload != null) {
                        // A malformed report.json throws JsonProcessingException, which the catch
                        // below turns into a Lineage warning.
                        reportDefinition = objectMapper.readValue(decodedPayload, ReportDefinition.class);
                    }
                } else if (pagesMetadataPart != null) {
                    // Report saved in the newer Fabric PBIR report format: reconstruct the ReportDefinition
                    // from its individual page.json / visual.json parts.
                    reportDefinition = buildPbirReportDefinition(definitionResponse.getDefinition().getParts(), pagesMetadataPart, reportId, workspaceId);
                } else {
                    // Reached when parts exist but neither report.json nor pages.json is among
                    // them, so no lineage can be built.
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No report.json part found in the response for report '%s' in workspace '%s', no page to column lineage will be cataloged for this report".formatted(reportId, workspaceId),
                            this.getClass()
                    );
                }
            } else {
                // Covers a null response, a null definition and an empty parts list alike.
                eventReporter.reportWarning(
                        CollectorExecutionMessageTypeEnum.Lineage,
                        "No definition parts found in the response for report '%s' in workspace '%s', no page to column lineage will be cataloged for this report".formatted(reportId, workspaceId),
                        this.getClass()
                );
            }
        } catch (Exception e) {
            // Also catches JSON errors thrown from buildPbirReportDefinition, so a malformed
            // pages.json ends here with a null result.
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Lineage,
                    "Error retrieving report definition for report '%s' in workspace '%s', no page to column lineage will be cataloged for this report".formatted(reportId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return reportDefinition;
    }

    /**
     * Builds a {@link ReportDefinition} out of the individual definition parts of a report saved in the
     * Fabric PBIR format.
     * <p>
     * In this newer report format there is no monolithic <code>report.json</code> part. Instead, the report
     * structure is split into a <code>definition/pages/pages.json</code> part, one
     * <code>definition/pages/&lt;pageName&gt;/page.json</code> part per page and one
     * <code>definition/pages/&lt;pageName&gt;/visuals/&lt;visualId&gt;/visual.json</code> part per visual.
     *
     * @param parts The parts of the report definition as returned by the Fabric API.
     * @param pagesMetadataPart The <code>definition/pages/pages.json</code> part, providing the page order.
     * @param reportId The ID of the report being processed.
     * @param workspaceId The ID of the workspace containing the report.
     * @return A ReportDefinition equivalent to the one parsed from a legacy <code>report.json</code> part,
     * or null if the pages metadata could not be decoded.
     * @throws JsonProcessingException if the pages metadata part could not be parsed.
     */
    @VisibleForTesting
    ReportDefinition buildPbirReportDefinition(List<GetDefinitionResponse.Part> parts,
                                               GetDefinitionResponse.Part pagesMetadataPart,
                                               String reportId,
                                               String workspaceId) throws JsonProcessingException {
        // Null is returned only when pages.json cannot be decoded; an unparseable pages.json
        // throws instead.
        ReportDefinition reportDefinition = null;
        // Decoded once and reused for parsing.
        String decodedPagesMetadata = pagesMetadataPart.getPayloadDecoded();
        if (decodedPagesMetadata != null) {
            // Exceptions from this parse propagate to getReportDefinition, which reports them and
            // returns null.
            PbirPagesMetadata pagesMetadata = objectMapper.readValue(decodedPagesMetadata, PbirPagesMetadata.class);
            // A pages.json without a page order yields a ReportDefinition with an empty section
            // list rather than null.
            List<String> pageOrder = pagesMetadata.getPageOrder() != null ? pagesMetadata.getPageOrder() : List.of();

            // Index the parts by their path (case-insensitively) so that pages and visuals can be looked up quickly.
            Map<String, GetDefinitionResponse.Part> partsByPath = parts.stream()
                    .filter(part -> part != null && part.getPath() != null)
                    .collect(Collectors.toMap(part -> part.getPath().toLowerCase(), part -> part, (first, second) -> first));

            // Group the visual parts by the page they belong to:
            // definition/pages/<pageName>/visuals/<visualId>/visual.json
            Map<String, List<GetDefinitionResponse.Part>> visualPartsByPage = groupPbirVisualPartsByPage(partsByPath.values());

            // Each page's ordinal is its index in pageOrder, kept even when another page is
            // dropped: for order [A, B, C] with B's page.json missing, the sections are A with
            // ordinal 0 and C with ordinal 2.
            List<ReportDefinition.Section> sections = IntStream.range(0, pageOrder.size())
                    .mapToObj(ordinal -> buildPbirSection(partsByPath, visualPartsByPage, pageOrder.get(ordinal), ordinal, reportId, workspaceId))
                    .filter(Objects::nonNull)
                    .toList();

            // Only sections are filled; nothing else that a legacy report.json would supply is set
            // on this object.
            reportDefinition = new ReportDefinition();
            reportDefinition.setSections(sections);
            // Logged after a successful build so the chosen parsing path can be traced per report.
            log.debug("Report '{}' in workspace '{}' is saved in the newer Fabric PBIR report format; parsing page and visual definitions accordingly", reportId, workspaceId);
        } else {
            // Lineage warning: without the page order no section can be built, so the caller
            // receives null.
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Lineage,
                    "Could not decode the PBIR pages.json payload for report '%s' in workspace '%s', no page to column lineage will be cataloged for this report".formatted(reportId, workspaceId),
                    this.getClass()
            );
        }
        return reportDefinition;
    }

    /**
     * Groups the visual.json parts of a PBIR report by the name of the page they belong to.
     *
     * @param parts All the parts of the report definition.
     * @return A map of page name (lower-cased) to the list of visual.json parts belonging to that page.
     */
    private Map<String, List<GetDefinitionResponse.Part>> groupPbirVisualPartsByPage(Collection<GetDefinitionResponse.Part> parts) {
        // Receives partsByPath.values(), so parts whose paths differ only in case have already
        // been collapsed to the first one seen.
        return parts.stream()
                .filter(part -> part != null && part.getPath() != null)
                .flatMap(part -> {
                    // matches() requires the whole path to fit the pattern, so page.json and other
                    // non-visual parts produce no entry.
                    Matcher m = PBIR_VISUAL_PATH_PATTERN.matcher(part.getPath());
                    // The page folder name is lower-cased so it lines up with the lower-cased
                    // lookup in buildPbirVisuals; "Page1" and "page1" land in the same group.
                    return m.matches() ? Stream.of(Map.entry(m.group(1).toLowerCase(), part)) : Stream.empty();
                })
                .collect(Collectors.groupingBy(Map.Entry::getKey, Collectors.mapping(Map.Entry::getValue, Collectors.toList())));
    }

    /**
     * Builds a {@link ReportDefinition.Section} for a single PBIR page.
     *
     * @param partsByPath The report parts indexed by their (lower-cased) path.
     * @param visualPartsByPage The visual.json parts grouped by page name.
     * @param pageName The name of the page (folder name) as listed in the pages metadata.
     * @param ordinal The position of the page in the report.
     * @param reportId The ID of the report being processed.
     * @param workspaceId The ID of the workspace containing the report.
     * @return The built section, or null if the page part could not be found or parsed.
     */
    private ReportDefinition.Section buildPbirSection(Map<String, GetDefinitionResponse.Part> partsByPath,
                                                      Map<String, List<GetDefinitionResponse.Part>> visualPartsByPage,
                                                      String pageName,
                                                      int ordinal,
                                                      String reportId,
                                                      String workspaceId) {
        // Stays null on every failure path below; the caller drops null sections and keeps going
        // with the other pages.
        ReportDefinition.Section section = null;
        // For page name "Page1" the key becomes "definition/pages/page1/page.json", matching the
        // lower-cased index.
        GetDefinitionResponse.Part pagePart = partsByPath.get(PBIR_PAGE_PATH.formatted(pageName).toLowerCase());
        // A page listed in pages.json but without a page.json part is reported and skipped.
        if (pagePart == null) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "No page.json part found for PBIR page '%s' in report '%s' in workspace '%s'".formatted(pageName, reportId, workspaceId),
                    this.getClass()
            );
        } else if (pagePart.getPayloadDecoded() == null) {
            // A page.json that cannot be decoded is reported separately from a missing one, which
            // helps tell the two cases apart.
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Could not decode the page.json payload for PBIR page '%s' in report '%s' in workspace '%s'".formatted(pageName, reportId, workspaceId),
                    this.getClass()
            );
        } else {
            try {
                // The payload is decoded again here rather than reusing the earlier null check's
                // value.
                PbirPage page = objectMapper.readValue(pagePart.getPayloadDecoded(), PbirPage.class);
                section = new ReportDefinition.Section();
                // Keeps the pageOrder position, so gaps appear where earlier pages failed.
                section.setOrdinal(ordinal);
                // Falls back to the internal page name when the page has no display name.
                section.setDisplayName(page.getDisplayName() != null ? page.getDisplayName() : page.getName());
                // equalsIgnoreCase on the constant returns false for a null visibility, so pages
                // without the field are treated as shown.
                section.setIsHidden(PBIR_HIDDEN_VISIBILITY.equalsIgnoreCase(page.getVisibility()));
                // Visual parse failures are handled inside buildPbirVisuals, so a bad visual never
                // drops the whole page.
                section.setPbirVisuals(buildPbirVisuals(visualPartsByPage, pageName, reportId, workspaceId));
            } catch (JsonProcessingException e) {
                // A malformed page.json yields a warning and a null section; the remaining pages
                // are still built.
                eventReporter.reportWarning(
                        CollectorExecutionMessageTypeEnum.Other,
                        "Error parsing PBIR page definition '%s' for report '%s' in workspace '%s'".formatted(pageName, reportId, workspaceId),
                        "See the log for more information.",
                        e,
                        this.getClass()
                );
            }
        }
        return section;
    }

    /**
     * Parses all the visuals of a given PBIR page.
     *
     * @param visualPartsByPage The visual.json parts grouped by page name.
     * @param pageName The name of the page.
     * @param reportId The ID of the report being processed.
     * @param workspaceId The ID of the workspace containing the report.
     * @return The list of parsed visuals.
     */
    private List<PbirVisualDefinition> buildPbirVisuals(Map<String, List<GetDefinitionResponse.Part>> visualPartsByPage,
                                                        String pageName,
                                                        String reportId,
                                                        String workspaceId) {
        // Lower-cases the page name to match the grouping keys; a page with no visuals gets an
        // empty list, and no particular visual order is guaranteed.
        return visualPartsByPage.getOrDefault(pageName.toLowerCase(), List.of()).stream()
                .map(part -> parsePbirVisual(part, pageName, reportId, workspaceId))
                .filter(Objects::nonNull)
                .toList();
    }

    /**
     * Parses a single PBIR visual.json part.
     *
     * @param visualPart The visual.json part to parse.
     * @param pageName The name of the page the visual belongs to, used for logging purposes.
     * @param reportId The ID of the report being processed.
     * @param workspaceId The ID of the workspace containing the report.
     * @return The parsed visual, or null if it could not be parsed.
     */
    private PbirVisualDefinition parsePbirVisual(GetDefinitionResponse.Part visualPart, String pageName, String reportId, String workspaceId) {
        // Null when the payload is missing or malformed; buildPbirVisuals filters these out.
        PbirVisualDefinition visualDefinition = null;
        String decodedPayload = visualPart.getPayloadDecoded();
        // A null decoded payload is skipped silently, without a warning.
        if (decodedPayload != null) {
            try {
                visualDefinition = objectMapper.readValue(decodedPayload, PbirVisualDefinition.class);
            } catch (JsonProcessingException e) {
                // Includes the visual's full part path in the message so the offending visual.json
                // can be located.
                eventReporter.reportWarning(
                        CollectorExecutionMessageTypeEnum.Other,
                        "Error parsing PBIR visual definition '%s' on page '%s' for report '%s' in workspace '%s'".formatted(visualPart.getPath(), pageName, reportId, workspaceId),
                        "See the log for more information.",
                        e,
                        this.getClass()
                );
            }
        }
        return visualDefinition;
    }

    /**
     * Retrieves all notebooks in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve notebooks from.
     * @return A list of Item objects representing the notebooks in the specified workspace.
     */
    public List<Item> getNotebooks(String workspaceId) {
        // Returns notebooks with generic item fields; their source is fetched separately through
        // getNotebookDefinition.
        return getAllPaginatedItems(NOTEBOOKS_PATH.formatted(workspaceId), Items.class);
    }

    /**
     * Retrieves all eventhouses in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve eventhouses from.
     * @return A list of Eventhouse objects representing the eventhouses in the specified workspace.
     */
    public List<Eventhouse> getEventhouses(String workspaceId) {
        // Eventhouses are paged the same way and mapped to their own Eventhouse model.
        return getAllPaginatedItems(EVENTHOUSES_PATH.formatted(workspaceId), Eventhouses.class);
    }

    /**
     * Retrieves all KQL databases in a workspace.
     *
     * @param workspaceId The ID of the workspace to retrieve KQL databases from.
     * @return A list of KqlDatabase objects representing the KQL databases in the specified workspace.
     */
    public List<KqlDatabase> getKqlDatabases(String workspaceId) {
        // KQL databases are paged the same way and mapped to their own KqlDatabase model.
        return getAllPaginatedItems(KQL_DATABASES_PATH.formatted(workspaceId), KqlDatabases.class);
    }

    /**
     * Retrieves the definition of a notebook from Fabric API.
     *
     * @param workspaceId The ID of the workspace containing the notebook.
     * @param notebookId The ID of the notebook to retrieve.
     * @return A String containing the notebook definition, or null if not found.
     */
    public String getNotebookDefinition(String workspaceId, String notebookId) {
        // Null when the response has no parts, the notebook part is missing, the payload does not
        // decode, or any call fails.
        String notebookDefinition = null;
        String url = FABRIC_BASE_URL + NOTEBOOK_DEFINITION_PATH.formatted(workspaceId, notebookId);
        try {
            // Fetched through the long-running helper like every other getDefinition call in this
            // class.
            GetDefinitionResponse definitionResponse = this.getLongRunningOperationResult(url, "notebook");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // Only the notebook-content.py part is wanted; other parts in the definition are
                // ignored.
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> NOTEBOOK_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    // Returned as raw decoded text, not parsed, so the caller gets the notebook
                    // source as is.
                    notebookDefinition = definitionPart.getPayloadDecoded();
                } else {
                    // A definition without the notebook part gets a warning, while an empty or
                    // null response returns null silently.
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No notebook definition part found in the response for notebook '%s' in workspace '%s'".formatted(notebookId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving notebook definition for notebook '%s' in workspace '%s'".formatted(notebookId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return notebookDefinition;
    }


    /**
     * Retrieves the definition of a graphql api from Fabric API.
     *
     * @param workspaceId The ID of the workspace containing the graphql api.
     * @param graphqlApiId The ID of the graphql api to retrieve.
     * @return A String containing the graphql api definition, or null if not found.
     */
    public String getGraphQLApiDefinition(String workspaceId, String graphqlApiId) {
        // Follows the same pattern as getNotebookDefinition but returns the GraphQL definition
        // part's JSON text without parsing it.
        String graphqlApiDefinition = null;
        String url = FABRIC_BASE_URL + GRAPHQLAPIS_DEFINITION_PATH.formatted(workspaceId, graphqlApiId);
        try {
            // The string passed to the helper differs per item type; it is the only per-type
            // argument the helper receives.
            GetDefinitionResponse definitionResponse = this.getLongRunningOperationResult(url, "graphqlapi");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> GRAPHQLAPIS_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    // May still be null if the part's payload cannot be decoded; no warning is
                    // reported for that case.
                    graphqlApiDefinition = definitionPart.getPayloadDecoded();
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No graphql api definition part found in the response for graphql api '%s' in workspace '%s'".formatted(graphqlApiId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving graphql api definition for graphql api '%s' in workspace '%s'".formatted(graphqlApiId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return graphqlApiDefinition;
    }

    /**
     * Retrieves the definition of a data pipeline from Fabric API.
     *
     * @param workspaceId The ID of the workspace containing the data pipeline.
     * @param pipelineId The ID of the data pipeline to retrieve.
     * @return A DataPipelineDefinition object containing the data pipeline definition, or null if not found.
     */
    public DataPipelineDefinition getDataPipelineDefinition(String workspaceId, String pipelineId) {
        // Null unless the pipeline-content.json part is found, decodes and parses into
        // DataPipelineDefinition.
        DataPipelineDefinition dataPipelineDefinition = null;
        String url = FABRIC_BASE_URL + DATA_PIPELINE_DEFINITION_PATH.formatted(workspaceId, pipelineId);
        try {
            GetDefinitionResponse definitionResponse = this.getLongRunningOperationResult(url, "data pipeline definition");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // The first part whose path equals the key ignoring case is used; any later
                // duplicate is ignored.
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> DATA_PIPELINE_CONTENT_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    String decodedPayload = definitionPart.getPayloadDecoded();
                    if (decodedPayload != null) {
                        // Parse errors propagate to the catch below and are reported as a generic
                        // retrieval warning.
                        dataPipelineDefinition = objectMapper.readValue(decodedPayload, DataPipelineDefinition.class);
                    }
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No data pipeline definition part found in the response for pipeline '%s' in workspace '%s'".formatted(pipelineId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving data pipeline definition for pipeline '%s' in workspace '%s'".formatted(pipelineId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return dataPipelineDefinition;
    }

    /**
     * Retrieves the definition of a dataflow from Fabric API.
     *
     * @param workspaceId The ID of the workspace containing the dataflow.
     * @param dataflowId The ID of the dataflow to retrieve.
     * @return A FabricDataflowDefinition object containing the dataflow definition; its parts are left empty if not found.
     */
    public FabricDataflowDefinition getDataflowDefinition(String workspaceId, String dataflowId) {
        // Created up front so the method never returns null; callers check its fields instead.
        FabricDataflowDefinition dataflowDefinition = new FabricDataflowDefinition();
        String url = FABRIC_BASE_URL + DATAFLOW_DEFINITION_PATH.formatted(workspaceId, dataflowId);
        try {
            GetDefinitionResponse definitionResponse = this.getLongRunningOperationResult(url, "dataflow definition");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // Every part is visited; if the same key appeared twice the last one would
                // overwrite the earlier value.
                definitionResponse.getDefinition().getParts().forEach(part -> {
                    if (DATAFLOW_QUERY_METADATA_KEY.equalsIgnoreCase(part.getPath())) {
                        String decodedPayload = part.getPayloadDecoded();
                        if (decodedPayload != null) {
                            try {
                                // Parsed inside the loop with its own try because the lambda
                                // cannot throw a checked JsonProcessingException out of forEach.
                                FabricDataflowDefinition.QueryMetadata queryMetadata = objectMapper.readValue(decodedPayload, FabricDataflowDefinition.QueryMetadata.class);
                                dataflowDefinition.setQueryMetadata(queryMetadata);
                            } catch (JsonProcessingException e1) {
                                // The warning omits the exception; the payload and exception go to
                                // the debug log instead.
                                eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                                        "Failed to parse query metadata for dataflow '%s' in workspace '%s'".formatted(dataflowId, workspaceId));
                                log.debug("Definition: '{}'", decodedPayload, e1);
                            }
                        }
                    } else if (DATAFLOW_MASHUP_KEY.equalsIgnoreCase(part.getPath())) {
                        String mashupScript = part.getPayloadDecoded();
                        // The mashup text is stored even when it decodes to null, which leaves the
                        // field unset.
                        dataflowDefinition.setMashupScript(mashupScript);
                    }
                });
                // Warns only when both parts are absent; having one of the two counts as success.
                if (dataflowDefinition.getQueryMetadata() == null && dataflowDefinition.getMashupScript() == null) {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No dataflow definition parts found in the response for dataflow '%s' in workspace '%s'".formatted(dataflowId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving dataflow definition for dataflow '%s' in workspace '%s'".formatted(dataflowId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return dataflowDefinition;
    }

    /**
     * Retrieves the mirrored database definition for a given mirrored database in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the mirrored database.
     * @param mirroredDatabaseId The ID of the mirrored database to retrieve the definition for.
     * @return A MirroredDatabaseDefinition object containing the mirrored database definition, or null if not found.
     */
    public MirroredDatabaseDefinition getMirroredDatabaseDefinition(String workspaceId, String mirroredDatabaseId) {
        // Null unless mirroring.json is present, decodes and parses.
        MirroredDatabaseDefinition mirroredDatabaseDefinition = null;
        String url = FABRIC_BASE_URL + MIRRORED_DATABASE_DEFINITION_PATH.formatted(workspaceId, mirroredDatabaseId);
        try {
            GetDefinitionResponse definitionResponse = this.getLongRunningOperationResult(url, "mirrored database definition");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // Only the mirroring.json part is read; other parts of the mirrored database
                // definition are ignored.
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> MIRRORED_DATABASE_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    String decodedPayload = definitionPart.getPayloadDecoded();
                    if (decodedPayload != null) {
                        // The parse happens inside the try, so malformed JSON becomes a warning
                        // and a null return.
                        mirroredDatabaseDefinition = objectMapper.readValue(decodedPayload, MirroredDatabaseDefinition.class);
                    }
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No mirrored database definition part found in the response for mirrored database '%s' in workspace '%s'".formatted(mirroredDatabaseId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving mirrored database definition for mirrored database '%s' in workspace '%s'".formatted(mirroredDatabaseId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return mirroredDatabaseDefinition;
    }

    /**
     * Retrieves the Spark job definition for a given Spark job in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the Spark job.
     * @param sparkJobDefinitionId The ID of the Spark job to retrieve the definition for.
     * @return A SparkJobDefinition object containing the Spark job definition, or null if not found.
     */
    public SparkJobDefinition getSparkJobDefinition(String workspaceId, String sparkJobDefinitionId) {
        // Null only when the GET fails; otherwise whatever getObject returns is passed through.
        SparkJobDefinition sparkJobDefinition = null;
        // Plain GET of the item itself; the detailed content is read by getSparkJobDefinitionInfo
        // from the definition parts.
        String url = FABRIC_BASE_URL + SPARK_JOB_DEFINITION_PATH.formatted(workspaceId, sparkJobDefinitionId);
        try {
            sparkJobDefinition = getObject(this::getAuthenticationToken, url, SparkJobDefinition.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving Spark job definition for job '%s' in workspace '%s'".formatted(sparkJobDefinitionId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return sparkJobDefinition;
    }

    /**
     * Retrieves the Spark job definition info from the definition parts of a given Spark job in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the Spark job.
     * @param sparkJobDefinitionId The ID of the Spark job to retrieve the definition info for.
     * @return A SparkJobDefinitionInfo object containing the Spark job definition info, or null if not found.
     */
    public SparkJobDefinitionInfo getSparkJobDefinitionInfo(String workspaceId, String sparkJobDefinitionId) {
        SparkJobDefinitionInfo sparkJobDefinitionInfo = null;
        // Uses the getDefinition endpoint and reads the SparkJobDefinitionV1.json part.
        String url = FABRIC_BASE_URL + SPARK_JOB_DEFINITION_INFO_PATH.formatted(workspaceId, sparkJobDefinitionId);
        try {
            GetDefinitionResponse definitionResponse = getLongRunningOperationResult(url, "sparkjobdefinition");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> SPARK_JOB_DEFINITION_INFO_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    String decodedPayload = definitionPart.getPayloadDecoded();
                    if (decodedPayload != null) {
                        // Parse errors are reported with the same message as a failed request, so
                        // the log is needed to tell them apart.
                        sparkJobDefinitionInfo = objectMapper.readValue(decodedPayload, SparkJobDefinitionInfo.class);
                    }
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No spark job definition part found in the response for spark job definition '%s' in workspace '%s'".formatted(sparkJobDefinitionId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving Spark job definition for job '%s' in workspace '%s'".formatted(sparkJobDefinitionId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return sparkJobDefinitionInfo;
    }

    /**
     * Retrieves the mirroring status for a given mirrored database in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the mirrored database.
     * @param mirroredDatabaseId The ID of the mirrored database to retrieve the status for.
     * @return A MirroringStatus object containing the mirroring status, or null if not found.
     */
    public MirroringStatus getMirroringStatus(String workspaceId, String mirroredDatabaseId) {
        MirroringStatus mirroringStatus = null;
        // An empty map is sent as the POST body, since the endpoint takes no parameters.
        Map<String, String> requestBody = new HashMap<>();
        String url = FABRIC_BASE_URL + MIRRORING_STATUS_PATH.formatted(workspaceId, mirroredDatabaseId);
        try {
            // A single POST; the status is not paged.
            mirroringStatus = postObject(this::getAuthenticationToken, url, requestBody, MirroringStatus.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving mirroring status for mirrored database '%s' in workspace '%s'".formatted(mirroredDatabaseId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return mirroringStatus;
    }

    /**
     * Retrieves the table mirroring status for a given mirrored database in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the mirrored database.
     * @param mirroredDatabaseId The ID of the mirrored database to retrieve the table mirroring status for.
     * @return A list of TableMirroringStatus objects containing the status of each table, empty if none were found.
     */
    public List<TableMirroringStatus> getTableMirroringStatus(String workspaceId, String mirroredDatabaseId) {
        // Collects statuses across pages; the list is returned even after a failure, holding
        // whatever pages arrived before it.
        List<TableMirroringStatus> tableMirroringStatuses = new ArrayList<>();
        String continuationToken = null;
        Map<String, String> requestBody = new HashMap<>();
        String url = FABRIC_BASE_URL + TABLE_MIRRORING_STATUS_PATH.formatted(workspaceId, mirroredDatabaseId);
        try {
            do {
                // The base URL has no query string, so the token is always added with '?': first
                // request plain, then "<url>?continuationToken=<token>".
                String requestUrl = continuationToken != null ? url + "?continuationToken=" + continuationToken : url;
                // The same empty body is reused for every page; only the URL changes.
                TableMirroringStatusResponse response = postObject(this::getAuthenticationToken, requestUrl, requestBody, TableMirroringStatusResponse.class);
                // An empty page ends the loop even if it carried a continuation token, so an empty
                // page cannot start an endless loop.
                if (response == null || response.getData() == null || response.getData().isEmpty()) {
                    break;
                }
                tableMirroringStatuses.addAll(response.getData());
                // A null token after a non-empty page is the normal end of the listing.
                continuationToken = response.getContinuationToken();
            } while (continuationToken != null);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving table mirroring status for mirrored database '%s' in workspace '%s'".formatted(mirroredDatabaseId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return tableMirroringStatuses;
    }

    /**
     * Retrieves all job instances for a given item in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the item.
     * @param itemId The ID of the item to retrieve job instances for.
     * @return A list of ItemJobInstance objects representing the job instances for the specified item.
     */
    public List<ItemJobInstance> getItemJobInstances(String workspaceId, String itemId) {
        // Full URL for a single GET; unlike getPipelineRuns, no continuation token is followed, so
        // only the first page is returned.
        String url = FABRIC_BASE_URL + ITEM_JOB_INSTANCES_PATH.formatted(workspaceId, itemId);
        List<ItemJobInstance> jobInstances;
        try {
            ItemJobInstances response = getObject(this::getAuthenticationToken, url, ItemJobInstances.class);
            // A null response maps to an empty list; otherwise the response's value array is
            // returned as is.
            jobInstances = response != null ? response.getValue() : List.of();
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving job instances for item '%s' in workspace '%s'".formatted(itemId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
            // Falls back to an empty list so callers can iterate without null checks.
            jobInstances = List.of();
        }
        return jobInstances;
    }

    /**
     * Retrieves all schedules for a given item in a workspace by job type.
     *
     * @param workspaceId The ID of the workspace containing the item.
     * @param itemId The ID of the item to retrieve schedules for.
     * @param jobType The type of job instance.
     * @return A list of ItemSchedule objects representing the schedules for the specified item and job type.
     */
    public List<ItemSchedule> getItemSchedules(String workspaceId, String itemId, String jobType) {
        // The job type is part of the path, so schedules must be requested once per job type.
        String url = FABRIC_BASE_URL + ITEM_SCHEDULES_PATH.formatted(workspaceId, itemId, jobType);
        List<ItemSchedule> schedules;
        try {
            ItemSchedules response = getObject(this::getAuthenticationToken, url, ItemSchedules.class);
            // Only the first page is read, as with getItemJobInstances.
            schedules = response != null ? response.getValue() : List.of();
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving schedules for item '%s' with job type '%s' in workspace '%s'".formatted(itemId, jobType, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
            // Empty list on failure, keeping the result non-null like getItemJobInstances.
            schedules = List.of();
        }
        return schedules;
    }


    /**
     * Retrieves environment details for a given environment in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the environment.
     * @param environmentId The ID of the environment to retrieve details for.
     * @return An Environment object containing the environment details, or null if not found.
     */
    public Environment getEnvironment(String workspaceId, String environmentId) {
        Environment environment = null;
        // Only this environment call fetches the item itself; spark compute and libraries come
        // from separate endpoints.
        String url = FABRIC_BASE_URL + ENVIRONMENT_PATH.formatted(workspaceId, environmentId);
        try {
            environment = getObject(this::getAuthenticationToken, url, Environment.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving environment details for environment '%s' in workspace '%s'".formatted(environmentId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return environment;
    }


    /**
     * Retrieves spark compute details for a given environment in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the environment.
     * @param environmentId The ID of the environment to retrieve spark compute details for.
     * @return A SparkComputeConfiguration object containing the spark compute details, or null if not found.
     */
    public SparkComputeConfiguration getEnvironmentSparkCompute(String workspaceId, String environmentId) {
        SparkComputeConfiguration sparkComputeConfiguration = null;
        // The beta=false query is part of the constant, so the request URL is used exactly as
        // built.
        String url = FABRIC_BASE_URL + ENVIRONMENT_SPARK_COMPUTE_PATH.formatted(workspaceId, environmentId);
        try {
            // Null on any failure; the error is reported as a warning, not rethrown.
            sparkComputeConfiguration = getObject(this::getAuthenticationToken, url, SparkComputeConfiguration.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving spark compute details for environment '%s' in workspace '%s'".formatted(environmentId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return sparkComputeConfiguration;
    }

    /**
     * Retrieves eventstream topology information for a given eventstream in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the eventstream.
     * @param eventstreamId The ID of the eventstream to retrieve topology information for.
     * @return An EventstreamTopology object containing the eventstream topology information, or null if not found.
     */
    public EventstreamTopology getEventstreamTopology(String workspaceId, String eventstreamId) {
        EventstreamTopology eventstreamTopology = null;
        // Topology comes from its own GET endpoint, while properties come from the definition
        // parts.
        String url = FABRIC_BASE_URL + EVENTSTREAM_TOPOLOGY_PATH.formatted(workspaceId, eventstreamId);
        try {
            // Passes through whatever getObject returns, including null.
            eventstreamTopology = getObject(this::getAuthenticationToken, url, EventstreamTopology.class);
        } catch (Exception e) {

            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving eventstream topology for eventstream '%s' in workspace '%s'".formatted(eventstreamId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return eventstreamTopology;
    }

    /**
     * Retrieves eventstream properties for a given eventstream in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the eventstream.
     * @param eventstreamId The ID of the eventstream to retrieve properties for.
     * @return An EventstreamProperties object containing the eventstream properties, or null if not found.
     */
    public EventstreamProperties getEventstreamProperties(String workspaceId, String eventstreamId) {
        EventstreamProperties eventstreamProperties = null;
        // Uses the getDefinition endpoint and reads only the eventstreamProperties.json part.
        String url = FABRIC_BASE_URL + EVENTSTREAM_DEFINITION_PATH.formatted(workspaceId, eventstreamId);
        try {
            GetDefinitionResponse definitionResponse = getLongRunningOperationResult(url, "eventstream");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                GetDefinitionResponse.Part definitionPart = definitionResponse.getDefinition().getParts().stream()
                        .filter(part -> EVENTSTREAM_PROPERTIES_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst()
                        .orElse(null);
                if (definitionPart != null) {
                    String decodedPayload = definitionPart.getPayloadDecoded();
                    if (decodedPayload != null) {
                        // The decoded JSON is parsed into EventstreamProperties; parse errors go
                        // to the catch below.
                        eventstreamProperties = objectMapper.readValue(decodedPayload, EventstreamProperties.class);
                    }
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No eventstream properties part found in the response for eventstream '%s' in workspace '%s'".formatted(eventstreamId, workspaceId),
                            this.getClass()
                    );
                }
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving eventstream properties for eventstream '%s' in workspace '%s'".formatted(eventstreamId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return eventstreamProperties;
    }

    /**
     * Retrieves the metadata of a variable library in a workspace.
     *
     * @param workspaceId The ID of the workspace containing the variable library.
     * @param variableLibraryId The ID of the variable library to retrieve.
     * @return A VariableLibrary object containing the variable library metadata, or null if not found.
     */
    public VariableLibrary getVariableLibrary(String workspaceId, String variableLibraryId) {
        VariableLibrary variableLibrary = null;
        // Built by concatenation; it requests the item itself, not its definition.
        String url = FABRIC_BASE_URL + "/workspaces/" + workspaceId + "/variableLibraries/" + variableLibraryId;
        try {
            // Null when the call fails; the error is reported as a warning only.
            variableLibrary = getObject(this::getAuthenticationToken, url, VariableLibrary.class);
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving variable library '%s' in workspace '%s'".formatted(variableLibraryId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return variableLibrary;
    }

    /**
     * Retrieves the definition of a variable library from Fabric API.
     *
     * @param workspaceId The ID of the workspace containing the variable library.
     * @param variableLibraryId The ID of the variable library to retrieve.
     * @return A VariableLibraryDefinition object containing the variable library variables and value sets; left empty if not found.
     */
    public VariableLibraryDefinition getVariableLibraryDefinition(String workspaceId, String variableLibraryId) {
        // Never null; variables and value sets stay unset or empty when their parts are missing or
        // fail to parse.
        VariableLibraryDefinition variableLibraryDefinition = new VariableLibraryDefinition();
        String url = FABRIC_BASE_URL + VARIABLE_LIBRARY_DEFINITION_PATH.formatted(workspaceId, variableLibraryId);
        try {
            GetDefinitionResponse definitionResponse = getLongRunningOperationResult(url, "variable library definition");
            if (definitionResponse != null && definitionResponse.getDefinition() != null && !definitionResponse.getDefinition().getParts().isEmpty()) {
                // Kept in a local so both the variables lookup and the value-set scan walk the
                // same list.
                List<GetDefinitionResponse.Part> parts = definitionResponse.getDefinition().getParts();
                // Optional instead of orElse(null) so a missing variables.json can be reported
                // below.
                Optional<GetDefinitionResponse.Part> variablesPart = parts.stream()
                        .filter(part -> VARIABLE_LIBRARY_DEFINITION_KEY.equalsIgnoreCase(part.getPath()))
                        .findFirst();
                if (variablesPart.isPresent()) {
                    // parseDefinitionPart reports its own warning and returns null on an
                    // undecodable or malformed payload, so no exception escapes here.
                    VariableLibraryDefinition payload = parseDefinitionPart(variablesPart.get(), VariableLibraryDefinition.class,
                            "Failed to parse variables for variable library '%s' in workspace '%s'".formatted(variableLibraryId, workspaceId));
                    if (payload != null) {
                        // Only the variables are copied from the parsed payload; value sets are
                        // gathered from separate parts.
                        variableLibraryDefinition.setVariables(payload.getVariables());
                    }
                } else {
                    eventReporter.reportWarning(
                            CollectorExecutionMessageTypeEnum.Other,
                            "No variable library definition part found in the response for variable library '%s' in workspace '%s'".formatted(variableLibraryId, workspaceId),
                            this.getClass()
                    );
                }
                // Value sets are read even when variables.json is missing: "valueSets/Test.json"
                // is included, while "valueSets/notes.md" and "other/Test.json" are not.
                List<ValueSet> valueSets = parts.stream()
                        .filter(part -> part.getPath() != null
                                && part.getPath().toLowerCase().startsWith(VALUE_SETS_DEFINITION_PATH_PREFIX.toLowerCase())
                                && part.getPath().toLowerCase().endsWith(".json"))
                        .map(part -> parseDefinitionPart(part, ValueSet.class,
                                "Failed to parse value set '%s' for variable library '%s' in workspace '%s'".formatted(part.getPath(), variableLibraryId, workspaceId)))
                        .filter(Objects::nonNull)
                        .toList();
                // Appended to the list the definition object exposes, after all parts were parsed;
                // failed parts were already filtered out as null.
                variableLibraryDefinition.getValueSets().addAll(valueSets);
            }
        } catch (Exception e) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving variable library definition for variable library '%s' in workspace '%s'".formatted(variableLibraryId, workspaceId),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return variableLibraryDefinition;
    }

    /**
     * Parses the decoded payload of a definition part into the given target type.
     *
     * @param part The definition part containing the JSON payload.
     * @param targetClass The class to deserialize the payload into.
     * @param parseFailureMessage The message reported as warning when parsing fails.
     * @param <T> The type to deserialize the payload into.
     * @return The deserialized object, or null when the payload is missing or cannot be parsed.
     */
    private <T> T parseDefinitionPart(GetDefinitionResponse.Part part, Class<T> targetClass, String parseFailureMessage) {
        // Null in both failure cases, so callers only need one null check.
        T result = null;
        String decodedPayload = part.getPayloadDecoded();
        // A missing payload is reported with the same message as a parse failure, but without the
        // log hint or payload dump.
        if (decodedPayload == null) {
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    parseFailureMessage
            );
        } else {
            try {
                result = objectMapper.readValue(decodedPayload, targetClass);
            } catch (JsonProcessingException e) {
                eventReporter.reportWarning(
                        CollectorExecutionMessageTypeEnum.Other,
                        parseFailureMessage,
                        "See the log for more information."
                );
                // The full payload goes only to the debug log, keeping it out of the reported
                // warning.
                log.debug("Definition: '{}'", decodedPayload, e);
            }
        }
        return result;
    }

    /**
     * Generic method to retrieve all items from a paginated endpoint.
     *
     * @param basePath The base path for the API endpoint (e.g., "/workspaces" or "/workspaces/{id}/dataPipelines").
     * @param responseClass The class type of the response containing items.
     * @param <T> The type of the item being retrieved.
     * @param <R> The type of the response class that extends PaginatedResponse.
     * @return A list of items retrieved from the paginated endpoint.
     */
    private <T, R extends PaginatedResponse<T>> List<T> getAllPaginatedItems(String basePath, Class<R> responseClass) {
        // Pre-filled with an empty list so failures yield empty rather than null.
        List<T> allItems = new ArrayList<>();
        try {
            // Any exception from the paging loop, including one on a later page, discards the
            // pages already fetched and leaves the empty list.
            allItems = fetchAllPaginatedItems(basePath, responseClass);
        } catch (Exception e) {
            // Names the full endpoint URL, because this helper does not know which item type was
            // being listed.
            eventReporter.reportWarning(
                    CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving paginated items from Fabric endpoint: %s".formatted(FABRIC_BASE_URL + basePath),
                    "See the log for more information.",
                    e,
                    this.getClass()
            );
        }
        return allItems;
    }

    /**
     * Generic method to fetch all items from a paginated endpoint, throwing exceptions on errors.
     *
     * @param basePath The base path for the API endpoint (e.g., "/workspaces" or "/workspaces/{id}/dataPipelines").
     * @param responseClass The class type of the response containing items.
     * @param <T> The type of the item being retrieved.
     * @param <R> The type of the response class that extends PaginatedResponse.
     * @return A list of items retrieved from the paginated endpoint.
     */
    private <T, R extends PaginatedResponse<T>> List<T> fetchAllPaginatedItems(String basePath, Class<R> responseClass) {
        // basePath must start with '/', since it is appended straight to the versioned base URL.
        String url = FABRIC_BASE_URL + basePath;
        String continuationToken = null;
        List<T> allItems = new ArrayList<>();
        do {
            // The first request uses the bare URL; later ones append the token with '&' when the
            // URL already has a query, as with the libraries path, and with '?' otherwise.
            String requestUrl = (continuationToken != null) ? url + (url.contains("?") ? "&continuationToken=" + continuationToken : "?continuationToken=" + continuationToken) : url;
            // Exceptions from getObject are not caught here; getAllPaginatedItems or getWorkspaces
            // decide how to report them.
            R response = getObject(this::getAuthenticationToken, requestUrl, responseClass);
            // A null, value-less or empty page ends the loop even if a token was given, so items
            // on pages after an empty one are never requested.
            if (response == null || response.getValue() == null || response.getValue().isEmpty()) {
                break;
            }
            // Items keep the order of pages and of entries within each page.
            allItems.addAll(response.getValue());
            // A null token ends the do-while loop after this page.
            continuationToken = response.getContinuationToken();
        } while (continuationToken != null);
        return allItems;
    }
    
    /**
     * Health check builds a fresh endpoint map on each call; its one entry is a supplier, so no
     * request happens until the base class invokes it.
     */
    @Override
    public AbstractApi.ApiHealthCheck getApiHealthCheck() {
        final Map<String, Supplier<Response>> healthCheckEndpoints = new HashMap<>();
        // The workspace listing is used as the probe because it needs only authentication and no
        // item IDs; the JSON media type is passed with the GET.
        healthCheckEndpoints.put("primary", () -> getResponseFromGet(this::getAuthenticationToken, FABRIC_BASE_URL + WORKSPACES_PATH, "application/json"));
        // The map and this instance go to ApiHealthCheck, which runs the probe and hands server
        // errors to the handler given in the constructor.
        return new AbstractApi.ApiHealthCheck(this, healthCheckEndpoints);
    }
}
