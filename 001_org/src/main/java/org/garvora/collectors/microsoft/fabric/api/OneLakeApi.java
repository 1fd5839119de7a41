/*
 * Turns OneLake listing and lookup calls into flat Java lists by following the server's paging to
 * the end. The public methods only fill a path template with the caller's IDs. File listings go to
 * a pager that reads its continuation token from a response header. Schema and table listings go
 * to a pager that reads a next-page token from the response body and stops if a token repeats.
 * Every request gets its token through the inherited getAuthenticationToken for the resource set
 * in the constructor. Failures become warnings on the event reporter, so callers get an empty or
 * partial list, or null, rather than an exception.
 */
package org.garvora.collectors.microsoft.fabric.api;

import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.azure.api.AbstractAzureApi;
import org.garvora.collectors.microsoft.fabric.FabricConfig;
import org.garvora.collectors.microsoft.fabric.model.PaginatedResponse;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeFile;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeFiles;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeSchema;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeSchemas;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeTable;
import org.garvora.collectors.microsoft.fabric.model.onelake.OneLakeTables;
import org.garvora.events.EventReporter;
import org.garvora.util.KosCollectorUtil;

/**
 * API facade for OneLake API endpoints.
 */
@Slf4j
public class OneLakeApi extends AbstractAzureApi {

    /**
     * Handed to the superclass as its resource URL; every request in this class, on either host,
     * takes its token from the same inherited getAuthenticationToken.
     */
    private static final String ONLAKE_RESOURCE_URL = "https://storage.azure.com/";
    public static final String ONELAKE_BASE_URL = "https://onelake.dfs.fabric.microsoft.com";
    private static final String ONELAKE_TABLE_BASE_URL = "https://onelake.table.fabric.microsoft.com";
    /* Resource based API */
    protected static final String ONELAKE_FILES_PATH = "/%s/%s/%s?resource=filesystem&recursive=true&maxresults=%d";
    /* Table API (Azure Databricks/Unity Catalog compatible) */
    private static final String ONELAKE_TABLE_API_BASE_PATH = "/delta/%s/%s/api/2.1/unity-catalog";
    /**
     * Placeholders fill in order: workspace ID, lakehouse ID, lakehouse name. For workspace w,
     * lakehouse l named Sales this gives
     * /delta/w/l/api/2.1/unity-catalog/schemas?catalog_name=Sales.Lakehouse. The query string
     * already starts with ?, so the table pager appends its page token with &.
     */
    protected static final String ONELAKE_SCHEMAS_PATH = ONELAKE_TABLE_API_BASE_PATH + "/schemas?catalog_name=%s.Lakehouse";
    /**
     * Same as the schema path plus the schema name as the fifth placeholder, so its tables are
     * listed from the catalog <name>.Lakehouse.
     */
    protected static final String ONELAKE_TABLES_PATH = ONELAKE_TABLE_API_BASE_PATH + "/tables?catalog_name=%s.Lakehouse&schema_name=%s";
    /**
     * Addresses one table by the dotted three-part name catalog.schema.table, where the catalog is
     * <lakehouse name>.Lakehouse.
     */
    private static final String ONELAKE_TABLE_PATH = ONELAKE_TABLE_API_BASE_PATH + "/tables/%s.Lakehouse.%s.%s";

    /**
     * Top-level folder names of a lakehouse as they appear in paths; listFiles expects its
     * rootPath to begin with the files root.
     */
    public static final String ONELAKE_FILES_ROOT = "Files";
    public static final String ONELAKE_TABLES_ROOT = "Tables";

    /**
     * Read once from config in the constructor and used only as maxresults for file listings;
     * table API requests carry no page size.
     */
    private final int pageSize;


    /**
     * Uses the default client from getClientForContext; the other constructor takes a client
     * directly.
     */
    public OneLakeApi(FabricConfig config, EventReporter eventReporter) {
        this(getClientForContext(), config, eventReporter);
    }

    public OneLakeApi(Client client, FabricConfig config, EventReporter eventReporter) {
        super(client, DEFAULT_HEALTH_CHECK_ERROR_HANDLER,
                config.getMaxRetries(), config.getRetryDelay(),
                eventReporter, config, ONLAKE_RESOURCE_URL, config.isDisableMaxRequestsWait());
        this.pageSize = config.getOneLakePageSize();
    }

    /**
     * Lists all files in the specified OneLake path with pagination support.
     *
     * @param workspaceId Fabric workspace ID
     * @param resourceId Lakehouse ID
     * @param rootPath Files root path, starting with "Files"
     * @return List of all files
     */
    public List<OneLakeFile> listFiles(String workspaceId, String resourceId, String rootPath)  {
        // With workspace w, resource r, rootPath Files/raw and pageSize 500, this gives
        // /w/r/Files/raw?resource=filesystem&recursive=true&maxresults=500. Because of
        // recursive=true, nested folders come back in the same paged walk. The IDs and rootPath
        // are inserted unencoded.
        String baseFilesPath = ONELAKE_FILES_PATH.formatted(workspaceId, resourceId, rootPath, pageSize);
        return getAllPaginatedItems(baseFilesPath, OneLakeFiles.class);
    }

    /**
     * Lists all schemas in the lakehouse using Azure Databricks/Unity Catalog API with pagination support.
     *
     * @param workspaceId Fabric workspace ID
     * @param lakehouseId Lakehouse ID
     * @param lakehouseName Name of the lakehouse
     * @return List of all schemas
     */
    public List<OneLakeSchema> listSchemas(String workspaceId, String lakehouseId, String lakehouseName){
        String path = ONELAKE_SCHEMAS_PATH.formatted(workspaceId, lakehouseId, lakehouseName);
        // Schema listings use the body-token pager on the table host, not the header-token pager
        // used for files.
        return getAllTableApiPaginatedItems(path, OneLakeSchemas.class);
    }

    /**
     * Lists all tables in a schema using Azure Databricks/Unity Catalog API with pagination support.
     *
     * @param workspaceId Fabric workspace ID
     * @param lakehouseId Lakehouse ID
     * @param lakehouseName Name of the lakehouse
     * @param schemaName Name of the schema
     * @return List of all tables
     */
    public List<OneLakeTable> listTables(String workspaceId, String lakehouseId, String lakehouseName, String schemaName) {
        String path = ONELAKE_TABLES_PATH.formatted(workspaceId, lakehouseId, lakehouseName, schemaName);
        return getAllTableApiPaginatedItems(path, OneLakeTables.class);
    }

    /**
     * Gets detailed information about a specific table using Azure Databricks/Unity Catalog API.
     *
     * @param workspaceId Fabric workspace ID
     * @param lakehouseId Lakehouse ID
     * @param lakehouseName Name of the lakehouse
     * @param schemaName Name of the schema
     * @param tableName Name of the table
     * @return Detailed table information
     */
    public OneLakeTable getTable(String workspaceId, String lakehouseId, String lakehouseName, String schemaName, String tableName) {
        // Stays null when no response comes back or any step throws, so null means either "not
        // found" or "failed".
        OneLakeTable table = null;
        // Only the table name is URL-encoded; workspace, lakehouse and schema values go into the
        // path exactly as given.
        String url = ONELAKE_TABLE_BASE_URL + ONELAKE_TABLE_PATH.formatted(
                workspaceId, lakehouseId, lakehouseName, schemaName, KosCollectorUtil.getUrlEncodedString(tableName));
        try {
            Response rawResponse = getResponseFromGet(() -> getAuthenticationToken(), url, MediaType.APPLICATION_JSON);
            if (rawResponse != null) {
                table = handleResponse(rawResponse, url, OneLakeTable.class,"getting");
            }
        } catch (Exception e) {
            // Any exception, including a failed parse in handleResponse, becomes a warning naming
            // the table, and null is returned.
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving table %s from OneLake Table API".formatted(tableName),
                    "See the log for more information.",
                    e, getClass());
        }
        return table;
    }

    @VisibleForTesting
    /**
     * Generic method to retrieve all paginated items from OneLake API endpoints with continuation token handling.
     *
     * @param basePath The base API path without continuation token
     * @param responseClass The specific response class type that contains the value array
     * @param <T> The type of items in the paginated response
     * @param <R> The type of the paginated response that contains the value array
     * @return List of all items across all pages
     */
    <T, R extends PaginatedResponse<T>> List<T> getAllPaginatedItems(String basePath, Class<R> responseClass) {
        // Continuation tokens are appended to this base; it is also what handleResponse receives,
        // on every page.
        String url = ONELAKE_BASE_URL + basePath;
        String continuationToken = null;
        List<T> allItems = new java.util.ArrayList<>();
        int pageCount = 0;

        try {
            do {
                // The first request has no token. Later ones append &continuation= with the header
                // value, which was already URL-encoded when read, so it is not encoded again here.
                String requestUrl = continuationToken != null ? url + "&continuation=" + continuationToken : url;
                R response = null;

                Response rawResponse = getResponseFromGet(
                        () -> getAuthenticationToken(),
                        requestUrl,
                        MediaType.APPLICATION_JSON);

                if (rawResponse != null) {
                    response = handleResponse(rawResponse, url, responseClass, "getting");
                    // Read before the empty-page check. The loop keeps going only while this value
                    // is non-null.
                    continuationToken = KosCollectorUtil.getUrlEncodedString(rawResponse.getHeaderString("x-ms-continuation"));

                }

                // An empty or missing page ends paging even if the server sent a token; items from
                // earlier pages are kept.
                if(response == null || response.getValue() == null || response.getValue().isEmpty()) {
                    break;
                }
                allItems.addAll(response.getValue());
                // Page count is used only for the debug logs.
                pageCount++;
                log.debug("Retrieved page {} with {} items, total items so far: {}",
                        pageCount, response.getValue().size(), allItems.size());

            } while (continuationToken != null);

            log.debug("Completed pagination: retrieved {} total items across {} pages", allItems.size(), pageCount);

        } catch (Exception e) {
            // An exception on any page stops paging and returns the items collected so far, so
            // callers cannot tell a partial list from a complete one.
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving paginated items from OneLake API",
                    "See the log for more information.",
                    e, getClass());
        }

        return allItems;
    }

    /**
     * Generic method to retrieve all paginated items from OneLake Table API endpoints with next-page-token pagination.
     * This is specific to the Azure Databricks/Unity Catalog compatible table API.
     *
     * @param basePath The base API path without next-page-token
     * @param responseClass The specific response class type that contains the value array
     * @param <T> The type of items in the paginated response
     * @param <R> The type of the paginated response that contains the value array
     * @return List of all items across all pages
     */
    @VisibleForTesting
    <T, R extends PaginatedResponse<T>> List<T> getAllTableApiPaginatedItems(String basePath, Class<R> responseClass) {
        // Pages of the table API are addressed on a different host than file listings.
        String url = ONELAKE_TABLE_BASE_URL + basePath;
        String nextPageToken = null;
        List<T> allItems = new java.util.ArrayList<>();
        // Holds every token received so far, so a server that sends back an earlier token cannot
        // keep the loop running forever.
        Set<String> seenTokens = new HashSet<>();
        try {
            do {
                // Unlike the file pager, this token comes raw from the response body and is
                // URL-encoded only here, when it is appended.
                String requestUrl = nextPageToken != null ?
                        url + "&page_token=" + KosCollectorUtil.getUrlEncodedString(nextPageToken) : url;
                R response = null;

                Response rawResponse = getResponseFromGet(
                        () -> getAuthenticationToken(),
                        requestUrl,
                        MediaType.APPLICATION_JSON);

                if (rawResponse != null) {
                    response = handleResponse(rawResponse, url, responseClass, "getting");
                    // The next token comes from the parsed body through getContinuationToken; no
                    // response object means there is no next page.
                    nextPageToken = response != null ? response.getContinuationToken() : null;
                    if(nextPageToken != null){
                        // A repeated token clears the next token, so the page that returned it is
                        // still collected and paging then stops. For example, with tokens A, then
                        // B, then A again, the third page's items are collected and no fourth
                        // request is made.
                        if(seenTokens.contains(nextPageToken)) {
                            log.debug("Detected pagination cycle with token: {}. Stopping to avoid infinite loop.", nextPageToken);
                            nextPageToken = null;
                        }
                        seenTokens.add(nextPageToken);
                    }

                }

                // A missing or empty page ends the walk regardless of the token, just as in the
                // file pager.
                if (response == null || response.getValue() == null || response.getValue().isEmpty()) {
                    break;
                }

                allItems.addAll(response.getValue());

            } while (nextPageToken != null);

        } catch (Exception e) {
            // Any exception stops paging and returns whatever pages were already added.
            eventReporter.reportWarning(CollectorExecutionMessageTypeEnum.Other,
                    "Error retrieving paginated items from OneLake Table API",
                    "See the log for more information.",
                    e, getClass());
        }

        return allItems;
    }


}
