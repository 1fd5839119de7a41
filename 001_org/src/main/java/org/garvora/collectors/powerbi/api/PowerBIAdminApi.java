/*
 * Reads Power BI inventory through the admin endpoints under adminApiBaseUrl rather than through
 * per-workspace calls. Apps and groups are fetched page by page. Reports, dashboards, dataflows
 * and datasets are each fetched in one request by loadBulkData and split into in-memory maps keyed
 * by app id or workspace id, which the getXInApp and getXInGroup lookups then read. loadBulkData
 * must therefore run before those lookups, or they return null. Datasources, tiles, dataflow
 * exports and dataset-dataflow links are fetched on each call by id.
 */
package org.garvora.collectors.powerbi.api;

import com.google.common.annotations.VisibleForTesting;

import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.garvora.collectors.AbstractApi;
import org.garvora.collectors.powerbi.PowerBiCollectorConfig;
import org.garvora.collectors.powerbi.model.App;
import org.garvora.collectors.powerbi.model.Apps;
import org.garvora.collectors.powerbi.model.ArrayValueWrapper;
import org.garvora.collectors.powerbi.model.Dashboard;
import org.garvora.collectors.powerbi.model.Dashboards;
import org.garvora.collectors.powerbi.model.Dataflow;
import org.garvora.collectors.powerbi.model.Dataflows;
import org.garvora.collectors.powerbi.model.Dataset;
import org.garvora.collectors.powerbi.model.DatasetDataflowLinks;
import org.garvora.collectors.powerbi.model.Datasets;
import org.garvora.collectors.powerbi.model.Datasources;
import org.garvora.collectors.powerbi.model.Group;
import org.garvora.collectors.powerbi.model.Groups;
import org.garvora.collectors.powerbi.model.Report;
import org.garvora.collectors.powerbi.model.Reports;
import org.garvora.collectors.powerbi.model.Tiles;
import org.garvora.collectors.powerbi.model.dataflow.DataflowDefinition;
import org.garvora.events.EventReporter;

@Slf4j
public class PowerBIAdminApi extends AbstractPowerBIApi {

  /**
   * A page holding exactly this many items is taken to mean more may follow; a shorter page ends
   * pagination.
   */
  private static final int DEFAULT_PAGE_SIZE = 5000;

  /**
   * These six maps are filled only by loadBulkData and are read by the lookup methods; an id with
   * no entry yields null rather than an empty wrapper.
   */
  private final Map<String, Reports> reportsForApps = new HashMap<>();
  private final Map<String, Dashboards> dashboardsForApps = new HashMap<>();
  private final Map<String, Reports> reportsForGroups = new HashMap<>();
  private final Map<String, Dashboards> dashboardsForGroups = new HashMap<>();
  private final Map<String, Dataflows> dataflowsForGroups = new HashMap<>();
  private final Map<String, Datasets> datasetsForGroups = new HashMap<>();

  public PowerBIAdminApi(String powerbiApiEndpointUrlBase, String powerbiApiResource, EventReporter eventReporter, PowerBiCollectorConfig config) {
    super(powerbiApiEndpointUrlBase, powerbiApiResource, config, eventReporter);
  }

  @VisibleForTesting
  public PowerBIAdminApi(String powerbiApiEndpointUrlBase, String powerbiApiResource, EventReporter eventReporter, boolean disableBusyWait, PowerBiCollectorConfig config) {
    // Builds its own client from getClientForContext and lets tests turn busy waiting off; the
    // remaining super arguments are fixed here.
    super(getClientForContext(), DEFAULT_HEALTH_CHECK_ERROR_HANDLER, 3, -1L, powerbiApiEndpointUrlBase, powerbiApiResource, eventReporter, disableBusyWait, config);
  }

  // Used to determine whether an account can use the Admin API.
  public boolean checkAdminApiEnabled() {
    // Asks for a single group. Any parsed result counts as enabled, even an empty one; only a null
    // from getObject counts as not enabled.
    Groups groups = getObject(this::getAuthenticationToken, this.adminApiBaseUrl + "groups?$top=1", Groups.class);
    return groups != null;
  }

  @Override
  public Apps getApps() {
    Apps ret = null;

    // An empty list and a failed first page both end up as a null Apps. getGroups differs: it
    // returns an empty Groups when the first page arrived with no items.
    List<App> allApps = getPaginatedObjects(adminApiBaseUrl + "apps", Apps.class).orElseGet(List::of);
    if (!allApps.isEmpty()) {
      ret = new Apps();
      ret.setValue(allApps);
    }

    return ret;
  }

  @Override
  public Groups getGroups() {
    Groups ret = null;

    // The result is present whenever the first page arrived, so an empty tenant yields an empty
    // Groups rather than null.
    Optional<List<Group>> allGroups = getPaginatedObjects(this.adminApiBaseUrl + "groups", Groups.class);
    if (allGroups.isPresent()) {
      ret = new Groups();
      ret.setValue(allGroups.get());
    }

    return ret;
  }

  public void loadBulkData() {
    // For reports and dashboards, get all and load them into maps
    Reports allReports = getAllReports();
    // Reports with an appId are filed only under their app. Reports without one but with a
    // workspaceId are filed under the workspace. Reports with neither are dropped, so a report
    // never appears in both maps.
    if (allReports != null && allReports.getValue() != null) {
      Map<String, List<Report>> reportsByAppId = new HashMap<>(allReports.getValue().stream()
              .filter(e -> e.getAppId() != null)
              .collect(Collectors.groupingBy(Report::getAppId)));
      // putAll replaces the entry for a key that is already present but keeps keys from an earlier
      // load that are absent now.
      reportsForApps.putAll(reportsByAppId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Reports(e.getValue()))));
      Map<String, List<Report>> reportsByGroupId = new HashMap<>(allReports.getValue().stream()
              .filter(e -> e.getAppId() == null && e.getWorkspaceId() != null)
              .collect(Collectors.groupingBy(Report::getWorkspaceId)));
      reportsForGroups.putAll(reportsByGroupId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Reports(e.getValue()))));
    }

    Dashboards allDashboards = getAllDashboards();
    if (allDashboards != null) {
      // Dashboards are split by the same rule as reports: app first, then workspace, with the rest
      // dropped.
      Map<String, List<Dashboard>> dashboardsByAppId = new HashMap<>(allDashboards.getValue().stream()
              .filter(e -> e.getAppId() != null)
              .collect(Collectors.groupingBy(Dashboard::getAppId)));
      dashboardsForApps.putAll(dashboardsByAppId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Dashboards(e.getValue()))));
      Map<String, List<Dashboard>> dashboardsByGroupId = new HashMap<>(allDashboards.getValue().stream()
              .filter(e -> e.getAppId() == null && e.getWorkspaceId() != null)
              .collect(Collectors.groupingBy(Dashboard::getWorkspaceId)));
      dashboardsForGroups.putAll(dashboardsByGroupId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Dashboards(e.getValue()))));
    }

    // Dataflows
    Dataflows allDataflows = getAllDataflows();
    if (allDataflows != null) {
      // Dataflows have no app split and are grouped only by workspaceId; those without one are
      // dropped.
      Map<String, List<Dataflow>> dataflowsByGroupId = new HashMap<>(allDataflows.getValue().stream()
              .filter(e -> e.getWorkspaceId() != null)
              .collect(Collectors.groupingBy(Dataflow::getWorkspaceId)));
      dataflowsForGroups.putAll(dataflowsByGroupId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Dataflows(e.getValue()))));
    }

    // Datasets
    Datasets allDatasets = getAllDatasets();
    if (allDatasets != null) {
      // Datasets are grouped by workspaceId alone, like dataflows.
      Map<String, List<Dataset>> datasetsbyGroupId = new HashMap<>(allDatasets.getValue().stream()
              .filter(e -> e.getWorkspaceId() != null)
              .collect(Collectors.groupingBy(Dataset::getWorkspaceId)));
      datasetsForGroups.putAll(datasetsbyGroupId.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new Datasets(e.getValue()))));
    }
  }

  @Override
  public Reports getReportsInApp(App app) {
    // Unlike the group lookups, a null app is not guarded and throws NullPointerException.
    return reportsForApps.get(app.getId());
  }

  @Override
  public Reports getReportsInGroup(Group group) {
    return group != null ? reportsForGroups.get(group.getId()) : null;
  }

  @Override
  public Dashboards getDashboardsInApp(App app) {
    return dashboardsForApps.get(app.getId());
  }

  @Override
  public Dashboards getDashboardsInGroup(Group group) {
    return group != null ? dashboardsForGroups.get(group.getId()) : null;
  }

  @Override
  public Dataflows getDataflowsInGroup(String groupId) {
    // Keyed by the raw workspace id string, so the caller must pass the same id that the dataflows
    // carry.
    return dataflowsForGroups.get(groupId);
  }

  @Override
  public Datasets getDatasetsInGroup(Group group) {
    return group != null ? datasetsForGroups.get(group.getId()) : null;
  }

  @Override
  public Datasources getDatasources(String groupId, String datasetId) {
    // groupId is not used; the admin endpoint addresses the dataset by its id alone.
    String url = adminApiBaseUrl + "datasets/" + datasetId + "/datasources";
    return getObject(this::getAuthenticationToken, url, Datasources.class);
  }

  @Override
  public Tiles getTiles(String groupId, String dashboardId) {
    // groupId is ignored here as well; tiles are fetched by dashboard id only.
    String url = adminApiBaseUrl + "dashboards/" + dashboardId + "/tiles";
    return getObject(this::getAuthenticationToken, url, Tiles.class);
  }

  @Override
  public DatasetDataflowLinks getDatasetDataflowLinks(String groupId) {
    // Of the per-call fetches, only this one puts groupId into the URL.
    String url = adminApiBaseUrl + "groups/" + groupId + "/datasets/upstreamDataflows";
    return getObject(this::getAuthenticationToken, url, DatasetDataflowLinks.class);
  }

  @Override
  public DataflowDefinition getDataflow(String groupId, String dataflowId) {
    // Fetches the exported definition of the dataflow by id; groupId is not used.
    return getObject(this::getAuthenticationToken, adminApiBaseUrl + "dataflows/" + dataflowId + "/export", DataflowDefinition.class);
  }

  @Override
  public Datasources getDataflowDatasources(String groupId, String dataflowId) {
    String url = adminApiBaseUrl + "dataflows/" + dataflowId + "/datasources";
    return getObject(this::getAuthenticationToken, url, Datasources.class);
  }

  @Override
  public AbstractApi.ApiHealthCheck getApiHealthCheck() {
    // A single check named "primary" sends the same one-group request as checkAdminApiEnabled, and
    // ApiHealthCheck is left to judge the raw Response.
    Map<String, Supplier<Response>> healthChecks = Map.of(
        "primary", () -> getResponseFromGet(this::getAuthenticationToken, adminApiBaseUrl + "groups?$top=1", MediaType.APPLICATION_JSON));
    return new AbstractApi.ApiHealthCheck(this, healthChecks);
  }

  /**
   * One unpaginated request, so the result holds only what the service returns in that single
   * response.
   */
  private Reports getAllReports() {
    String url = adminApiBaseUrl + "reports";
    return getObject(this::getAuthenticationToken, url, Reports.class);
  }

  private Dashboards getAllDashboards() {
    String url = adminApiBaseUrl + "dashboards";
    return getObject(this::getAuthenticationToken, url, Dashboards.class);
  }

  private Dataflows getAllDataflows() {
    String url = adminApiBaseUrl + "dataflows";
    return getObject(this::getAuthenticationToken, url, Dataflows.class);
  }

  private Datasets getAllDatasets() {
    String url = adminApiBaseUrl + "datasets";
    return getObject(this::getAuthenticationToken, url, Datasets.class);
  }

  /**
   * Loops while each page comes back full. With 12000 items: skip 0 returns 5000 (next 5000), skip
   * 5000 returns 5000 (next 10000), skip 10000 returns 2000 (next 0, stop), giving 12000 in total.
   * With exactly 10000 items, a third request at skip 10000 returns a short or null page and ends
   * the loop.
   */
  private <T> Optional<List<T>> getPaginatedObjects(String url, Class<? extends ArrayValueWrapper<T>> wrapperClass) {
    List<T> allObjects = new ArrayList<>();

    boolean firstPageRetrieved = false;
    int startingNumber = 0;

    do {
      ArrayValueWrapper<T> powerbiObjects = getPaginatedResponse(url, startingNumber, wrapperClass);
      // A null page ends the loop but keeps the items already gathered. Since the loop stops at
      // the first null, the flag in effect records whether the first page arrived.
      if (powerbiObjects != null) {
        firstPageRetrieved = true;

        // getValue is assumed non-null on every page that parses.
        if ((powerbiObjects.getValue().size()) == DEFAULT_PAGE_SIZE) {
          startingNumber += DEFAULT_PAGE_SIZE;
        } else {
          startingNumber = 0;
        }

        allObjects.addAll(powerbiObjects.getValue());
      } else {
        startingNumber = 0;
      }
    } while (startingNumber > 0);

    return firstPageRetrieved ? Optional.of(allObjects) : Optional.empty();
  }

  private <T> T getPaginatedResponse(String url, int startingNumber, Class<T> responseClass) {
    // The first page carries no $skip, for example "groups?$top=5000", then
    // "groups?$top=5000&$skip=5000". Because '?' is appended, url must not already contain a query
    // string.
    final String request = url + "?$top=" + DEFAULT_PAGE_SIZE + ((startingNumber > 0) ? "&$skip=" + startingNumber : "");
    return getObject(this::getAuthenticationToken, request, responseClass);
  }
}
