/*
 * Harvests metadata from a Tableau site through the TableauApi client and writes it as RDF
 * statements into the collector's shared model. collect parses the base URL, checks the API
 * version and authenticates. For Tableau Online it catalogs the one site returned by
 * authentication; for Tableau Server it catalogs every matching site. catalogSite then runs in a
 * fixed order: workbooks, views, projects and metrics, then data sources, databases, fields,
 * custom SQL tables and table-to-view lineage, because each later step looks up resources in maps
 * built by earlier ones. IRIs are coined through the mint, so the same object always yields the
 * same resource. dryRun follows the same connection path but turns every problem into an exception
 * instead of a warning.
 */
package world.data.catalog.collector.tableau;

import com.google.common.annotations.VisibleForTesting;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Builder;
import lombok.Value;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.Triple;
import org.apache.jena.rdf.model.AnonId;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.sparql.vocabulary.FOAF;
import org.apache.jena.vocabulary.DCTerms;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.collectors.bigquery.common.BigQueryOntologyUtil;
import org.garvora.util.InstrumentationUtil;

import world.data.catalog.collector.CatalogCollector;
import world.data.catalog.collector.CatalogCollectorConfiguration;
import world.data.catalog.collector.CollectorException;
import world.data.catalog.collector.CollectorType;
import world.data.catalog.collector.tableau.TableauCatalogCollectorConfiguration.Exclusion;
import world.data.catalog.collector.tableau.graph.BinFieldsRoot;
import world.data.catalog.collector.tableau.graph.CalculatedFieldsRoot;
import world.data.catalog.collector.tableau.graph.ColumnFieldsRoot;
import world.data.catalog.collector.tableau.graph.CustomSQLTablesResponseRoot;
import world.data.catalog.collector.tableau.graph.DataSource;
import world.data.catalog.collector.tableau.graph.DataSourceFieldRelationshipsRoot;
import world.data.catalog.collector.tableau.graph.DataSourcesContainer;
import world.data.catalog.collector.tableau.graph.DatabaseServersRoot;
import world.data.catalog.collector.tableau.graph.DatabasesRoot;
import world.data.catalog.collector.tableau.graph.DatasourceFieldsRoot;
import world.data.catalog.collector.tableau.graph.EmbeddedDataSourcesRoot;
import world.data.catalog.collector.tableau.graph.Field;
import world.data.catalog.collector.tableau.graph.GroupFieldsRoot;
import world.data.catalog.collector.tableau.graph.PublishedDataSourcesRoot;
import world.data.catalog.collector.tableau.graph.SheetFieldsRoot;
import world.data.catalog.collector.tableau.graph.TableViewRelationshipsRoot;
import world.data.catalog.collector.tableau.graph.TableauDatabaseServer;
import world.data.catalog.model.DatabaseAsset;
import world.data.catalog.model.PROV;
import world.data.catalog.util.RdfUtil;
import world.data.dwec.DWEC;
import world.data.dwec.DWECDatabaseTypes;

@Slf4j
public class TableauCatalogCollector extends CatalogCollector {

    /**
     * Matches five groups of letters and digits joined by hyphens. matchesLuidPattern also
     * requires 36 characters, so an 8-4-4-4-12 identifier passes, while a site name with four
     * hyphens and another total length does not.
     */
    private static final Pattern LUID_PATTERN = Pattern.compile("^([a-zA-Z0-9]+-){4}[a-zA-Z0-9]+$");
    private static final String COLLECTOR_TITLE = "Tableau";
    /**
     * Immutable set returned unchanged by getCollectorTypes.
     */
    private static final Set<CollectorType> COLLECTOR_TYPES = Set.of(CollectorType.API, CollectorType.GRAPHQL);
    private TableauCatalogCollectorConfiguration tableauCatalogCollectorConfiguration;
    /**
     * Every Tableau call goes through this one client. The code reads the outcome of each auth
     * call back through getCurrentAuthResponse rather than from a return value.
     */
    private TableauApi api;

    public TableauCatalogCollector(){
    }

    /**
     * Passing null for the client makes the three-argument constructor build one from the Tableau
     * configuration.
     */
    public TableauCatalogCollector(CatalogCollectorConfiguration catalogCollectorConfiguration, TableauCatalogCollectorConfiguration tableauCatalogCollectorConfiguration){
        this(catalogCollectorConfiguration, tableauCatalogCollectorConfiguration, null);
    }

    /**
     * Tests can inject a client here. A non-null api is used as given. Otherwise the lambda builds
     * a TableauApi from the configured base URL and GraphQL page size, reading the inherited
     * logMessageHandler after super has run.
     */
    @VisibleForTesting
    TableauCatalogCollector(CatalogCollectorConfiguration catalogCollectorConfiguration, TableauCatalogCollectorConfiguration tableauCatalogCollectorConfiguration, TableauApi api) {
        super(catalogCollectorConfiguration);
        this.tableauCatalogCollectorConfiguration = tableauCatalogCollectorConfiguration;
        this.api = Objects.requireNonNullElseGet(api,
                () -> new TableauApi(tableauCatalogCollectorConfiguration.getBaseUrl(),
                        tableauCatalogCollectorConfiguration.getGraphqlQueryPageSize(),logMessageHandler));
    }

    /**
     * A malformed base URL ends the run with a warning before any API call is made, because the
     * URL is parsed first. Exceptions other than MalformedURLException are not caught here and
     * propagate to the caller.
     */
    @Override
    public void collect() {

        // Verify config params
        String configuredBaseUrl = tableauCatalogCollectorConfiguration.getBaseUrl();

        try {

            URL baseUrl = new URL(configuredBaseUrl);

            // Online and Server take different authentication paths below. Online catalogs only
            // the site named in the auth response, while Server enumerates sites and filters them.
            boolean tableauOnline = api.isTableauOnline();

            // Outside dry-run mode an unsupported API version only logs a warning, so collection
            // continues against that endpoint.
            validateApiVersion();
            logConnectionMessage(tableauOnline, baseUrl);

            // This flag is passed down to view fetching and to catalogView, where it decides
            // whether preview images are fetched and embedded as data URLs.
            boolean catalogImages = tableauCatalogCollectorConfiguration.isCatalogImages();

            if(!catalogImages){
                log.info(logMessageHandler.handleInfoMessage(CollectorExecutionMessageTypeEnum.Configuration,
                        "Skipping collection of view images because the 'tableau-skip-images' option was true (catalog will not contain previewImage information)"));
            }

            // Set.of throws on a duplicate or null element, so the configured exclusion array must
            // hold each value at most once. The resulting set is consulted by every catalog step
            // to skip object kinds.
            Set<TableauCatalogCollectorConfiguration.Exclusion> exclusions = Set.of(
                    tableauCatalogCollectorConfiguration.getExclusions());
            writeExclusionWarningLogMessages(exclusions);

            if (tableauOnline) {       // a site must be specified

                // authenticateTableauOnline returns null when no site is configured or
                // authentication failed, having already logged a warning. In that case nothing is
                // cataloged.
                AuthResponse authResponse = authenticateTableauOnline();

                if (authResponse != null) {     // was authentication successful?

                    AuthResponse.Credentials authResponseCredentials = authResponse.getCredentials();
                    // The site object comes from the credentials of the auth response, so only the
                    // site actually authenticated to is cataloged.
                    catalogSite(authResponseCredentials.getSite(), catalogImages, baseUrl, exclusions);
                }

            } else {      // Tableau Server

                // The Server path lists and catalogs every site the base session can see,
                // optionally narrowed by the configured site identifier.
                authenticateTableauServerCatalogSites(baseUrl, exclusions);
            }

        } catch (MalformedURLException mue) {
            logWarnings(log, "Tableau base URL " + configuredBaseUrl + " is not a valid URL");
        }

    }

    /**
     * <p>
     * Checks to ensure the collector can connect to the target host
     * </p>
     */
    @Override protected void dryRun() {
        // Dry run performs the same URL, version and authentication checks as collect but catalogs
        // nothing. Every failure surfaces as a RuntimeException.
        log.info(logMessageHandler.handleCollectorStatusMessage("Collector is running in dry run mode"));
        String configuredBaseUrl = tableauCatalogCollectorConfiguration.getBaseUrl();
        try {
            URL baseUrl = new URL(configuredBaseUrl);
            boolean tableauOnline = api.isTableauOnline();

            // In dry-run mode validateApiVersion throws instead of warning. The general catch
            // below wraps that exception again with a "Dry run failed." prefix.
            validateApiVersion();
            logConnectionMessage(tableauOnline, baseUrl);

            // The Server call gets nulls for the base URL and exclusions. In dry-run mode that
            // method only verifies each site's token and never reaches catalogSite, which is where
            // these arguments are used.
            if (tableauOnline) {       // a site must be specified
                authenticateTableauOnline();   //this throws an exception if unsuccessful
            } else {
                // null for baseUrl and exclusions because we're not checking these.
                // For server.  We don't need to filter any of the projects.
                authenticateTableauServerCatalogSites(null, null);
            }
        } catch (MalformedURLException mue) {
            log.error(logMessageHandler.handleErrorMessage(CollectorExecutionMessageTypeEnum.Configuration, "Dry run failed. Tableau base URL " + configuredBaseUrl + " is not a valid URL " + mue.getMessage(), null, mue), mue);
            // This exception escapes the method. A catch clause of the same try does not handle
            // exceptions thrown from a sibling catch, so the general handler below never rewraps
            // it.
            throw new RuntimeException("Dry run failed. Tableau base URL " + configuredBaseUrl + " is not a valid URL ", mue);
        } catch (Exception e){
          // Also receives the RuntimeExceptions thrown by validateApiVersion and
          // logWarningsOrThrowException in dry-run mode, so their messages reach the caller with a
          // "Dry run failed." prefix.
          log.error(logMessageHandler.handleErrorMessage("Dry run failed. " + e.getMessage(), e));
          throw new RuntimeException("Dry run failed. " + e.getMessage(), e);
        }
    }

    /**
     * Whether the API version is supported is decided by TableauApi. This method only chooses
     * between failing, in dry run, and warning otherwise. The minimum version appears as literals
     * in both messages, so a change must be made in both places.
     */
    private void validateApiVersion() {

        if(!api.isSupportedAPIVersion()){

            if(configuration.isDryRun()){
                throw new RuntimeException("Tableau API base URL specified is invalid or lower than minimum supported version of 3.10");
            } else {
                log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Configuration, String.format("Tableau API base URL specified is invalid or lower than minimum supported version of %s.%s", 3, 10)));
            }
        }
    }

    /**
     * Returns a non-null response only when a site identifier is configured and authentication
     * produced a response. In every other case it warns and returns null, or throws in dry-run
     * mode.
     */
    private AuthResponse authenticateTableauOnline() {

        AuthResponse authResponse = null;

        String username = tableauCatalogCollectorConfiguration.getUsername();
        String password = tableauCatalogCollectorConfiguration.getPassword();
        String pat = tableauCatalogCollectorConfiguration.getPersonalAccessTokenName();
        String patSecret = tableauCatalogCollectorConfiguration.getPersonalAccessTokenSecret();
        String siteIdentifier = tableauCatalogCollectorConfiguration.getSiteIdentifier();

        if (siteIdentifier != null) {  // a site must be specified

            // Tableau Online receives the configured identifier as is. The Server path instead
            // strips it to a content URL or treats it as a site id.
            api.auth(username, password, pat, patSecret, siteIdentifier);
            authResponse = api.getCurrentAuthResponse();

            if (authResponse != null) {     // was authentication successful?
                AuthResponse.Credentials authResponseCredentials = authResponse.getCredentials();
                // Only logging uses the credentials here. The caller reads them again to get the
                // Site object to catalog.
                log.info(logMessageHandler.handleCollectorStatusMessage("Successfully authenticated to site " + authResponseCredentials.getSite().getContentUrl()));
            } else {  // didn't receive a token
                String msg = "Error authenticating to REST API at Tableau Online. Tableau username/password may be incorrect, or tableau-site option may not represent a valid/accessible Tableau Online tenant/site";
                logWarningsOrThrowException(CollectorExecutionMessageTypeEnum.Authentication, msg);
            }

        } else {  // no site was specified
            String msg = "Tableau collector requires specification of a site (via the tableau-site option) when harvesting metadata from Tableau Online";
            logWarningsOrThrowException(CollectorExecutionMessageTypeEnum.Configuration, msg);
        }
        return authResponse;
    }

    /**
     * A first session on the base site is used only to list sites. The client then
     * re-authenticates to each selected site before cataloging it, so every site's objects are
     * fetched under that site's own session.
     */
    private void authenticateTableauServerCatalogSites(URL baseUrl, Set<TableauCatalogCollectorConfiguration.Exclusion> exclusions) {

        String username = tableauCatalogCollectorConfiguration.getUsername();
        String password = tableauCatalogCollectorConfiguration.getPassword();
        String pat = tableauCatalogCollectorConfiguration.getPersonalAccessTokenName();
        String patSecret = tableauCatalogCollectorConfiguration.getPersonalAccessTokenSecret();
        String siteIdentifier = tableauCatalogCollectorConfiguration.getSiteIdentifier();

        // A non-id site identifier is tried as a content URL first, falling back to the default
        // site. An id-like or null identifier goes straight to the default site.
        authenticateBaseSite(siteIdentifier, username, password, pat, patSecret);

        AuthResponse authResponse = api.getCurrentAuthResponse();

        if (authResponse != null) { // was authentication successful?

            // The site filter compares the configured identifier with the site id and with the
            // site name, not with its content URL. For example, "Finance" selects a site named
            // Finance, and a null identifier keeps every site.
            api.getSites()
                    .stream()
                    .filter(site -> siteIdentifier == null || siteIdentifier.equals(site.getId()) || siteIdentifier.equals(site.getName()))  // if a site unique identifier was specified, limit to sites that match that; otherwise, get everything
                    .forEach(site ->
                    {
                        // The per-site authentication must come before catalogSite, because all
                        // later API calls run under the most recently established session.
                        api.auth(username, password, pat, patSecret, site.getContentUrl());
                        // Additional verifications done if is it dry run
                        if (configuration.isDryRun()) {
                          AuthResponse currentAuthResponse = api.getCurrentAuthResponse();
                          // Each of the three nulls counts as a failed login, so a response
                          // without credentials or token stops the dry run on the first such site.
                          if (currentAuthResponse == null || currentAuthResponse.getCredentials() == null || currentAuthResponse.getCredentials().getToken() == null) {
                              throw new RuntimeException("Tableau API is not authenticated, unable to access API endpoints");
                          }
                          log.info(logMessageHandler.handleCollectorStatusMessage("Successfully authenticated to site " + currentAuthResponse.getCredentials().getSite().getContentUrl()));
                        } else {
                          // The images flag is read from configuration again here rather than
                          // passed in, but it comes from the same setting that collect reads.
                          catalogSite(site, tableauCatalogCollectorConfiguration.isCatalogImages(), baseUrl, exclusions);
                        }
                    });

        } else {  // didn't receive a token
            String msg = "Error authenticating to REST API at Tableau. Tableau username/password may be incorrect, or tableau-site option may not represent a valid/accessible Tableau tenant/site";
            logWarningsOrThrowException(CollectorExecutionMessageTypeEnum.Authentication, msg);
        }
    }

    /**
     * The credential label shows the username when one is configured. Otherwise it shows the token
     * name. For example, a null username and a token named "ci" produce "logging in with PAT ci".
     * The password and token secret are never included.
     */
    private void logConnectionMessage(boolean tableauOnline, URL baseUrl) {
        String username = tableauCatalogCollectorConfiguration.getUsername();
        String pat = tableauCatalogCollectorConfiguration.getPersonalAccessTokenName();

        String credLabel = username == null ? "with PAT " + pat : "as " + username;
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging Tableau " + (tableauOnline ? "Online" : "Server")
                + " via API at " + baseUrl + ", logging in " + credLabel));
    }

    /**
     * Logs warnings or rethrows exceptions based on whether the collector is running in the dry run mode
     *
     * @param type the type
     * @param message the message
     */
    private void logWarningsOrThrowException(CollectorExecutionMessageTypeEnum type, String message) {
      // If it is the dry run mode, raise an exception
      if(configuration.isDryRun()){
        throw new RuntimeException(message);
      } else {
        // Otherwise, log a warning
        log.warn(logMessageHandler.handleWarningMessage(type, message));
      }
    }

    /**
     * The else-if means at most one warning is written and database exclusion takes precedence.
     * For example, {Database, EmbeddedDataSource, PublishedDataSource} produces only the database
     * message.
     */
    private void writeExclusionWarningLogMessages(Set<TableauCatalogCollectorConfiguration.Exclusion> exclusions) {
        if (exclusions.contains(Exclusion.Database)) {
            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Configuration, "Excluding Tableau Databases from the catalog will also exclude Tableau Custom SQL Tables"));
        } else if (exclusions
                .containsAll(Set.of(Exclusion.EmbeddedDataSource, Exclusion.PublishedDataSource))) {
            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Configuration,
                    "Excluding all data sources (both embedded and published) prevents cataloging of Tableau Databases, Fields, and Custom SQL Tables"));
        }
    }

    /**
     * Catalogs every workbook and indexes it by id. Views, embedded data sources and data-source
     * filtering later use this map to find parent workbooks. If two workbooks share an id, the
     * later one replaces the earlier in the map.
     */
    private Map<String, Workbook> catalogAndMapWorkbooks(List<Workbook> workbooks, URL baseUrl) {

        Map<String, Workbook> workbookMap = new HashMap<>();

        workbooks
                .forEach(workbook -> {

                    // Catalog the workbook
                    catalogWorkbook(workbook, baseUrl);

                    // Put it in the workbook map (so we can look up the workbook when linking views to their
                    // parent workbook)
                    workbookMap.put(workbook.getId(), workbook);
                });

        return workbookMap;
    }

    /**
     * Returns view id to view resource for the views kept by the exclusion filter. Fields and
     * table lineage later use this map, so an excluded view receives no usesDataFrom links.
     */
    private Map<String, Resource> catalogAndMapViews(List<View> views,
                                                     Map<String, Workbook> workbookMap,
                                                     boolean catalogImages,
                                                     URL baseUrl,
                                                     Site site,
                                                     Set<Exclusion> exclusions) {
        Map<String, Resource> viewMap = new HashMap<>();

        // Dashboards are dropped only when Dashboard is excluded, and generic views only when View
        // is excluded. Any other resource type always passes. For example, with {View} excluded a
        // dashboard is kept and a generic view is dropped.
        views
            .stream()
            .filter(view ->
                    (!exclusions.contains(Exclusion.Dashboard)
                    || !TableauResourceType.Dashboard.equals(view.getResourceType()))
                && (!exclusions.contains(Exclusion.View)
                    || !TableauResourceType.GenericView.equals(view.getResourceType()))
            )
            .forEach(view -> {

                    // Catalog the view
                    Resource viewResource = catalogView(view, workbookMap, catalogImages, baseUrl, site);

                    // Put it in the view map (so we can look up the view
                    // when linking dashboards to sheets and sheets to fields)
                    viewMap.put(view.getId(), viewResource);
                });

        // Associate the views that are embedded in that view with their embedders
        views
                .stream()
                .filter(view -> viewMap.containsKey(view.getId()))
                .forEach(view -> view.getEmbeddedViewIds()
                        .forEach(embeddedViewId -> {
                            // Embedding is linked in a second pass so that an embedded view listed
                            // after its embedder is already in the map. A link is written only
                            // when both views were cataloged.
                            Resource embeddedViewResource = viewMap.get(embeddedViewId);
                            if (embeddedViewResource != null) {
                                Resource embeddorViewResource = viewMap.get(view.getId());
                                getModel().add(embeddorViewResource, DWEC.embeds, embeddedViewResource);
                            }
                        }));

        return viewMap;
    }

    /**
     * Drives the per-site harvest. The order matters: views need the workbook map, fields and
     * table lineage need the view map, fields need the database result, and custom SQL tables and
     * table-view lineage need the database info map. Returning early leaves the site completely
     * uncataloged.
     */
    private void catalogSite(Site site, boolean catalogImages, URL baseUrl,
                             Set<TableauCatalogCollectorConfiguration.Exclusion> exclusions) {

        List<String> selectedProjectIdentifiers = tableauCatalogCollectorConfiguration.getProjectIdentifiers();
        List<String> excludedProjectIdentifiers = tableauCatalogCollectorConfiguration.getExcludedProjectIdentifiers();
        // Filtering is on when either the included or the excluded project list is non-empty. The
        // status message shows only the included list.
        boolean filterProjects = !selectedProjectIdentifiers.isEmpty() || !excludedProjectIdentifiers.isEmpty();
        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging site " + site.toLogString() + ": " +
                (filterProjects ? ("Filtering for project: " + selectedProjectIdentifiers) : "All projects")));

        // Stays empty when metrics are excluded, so the metric loop below does nothing.
        List<Metric> metrics = Collections.emptyList();
        List<Project> projects;
        Map<String, Workbook> workbookMap;
        List<View> views;
        Map<String, Resource> viewMap;
        if (filterProjects) {
          // In filtered mode every later fetch is narrowed to these projects or to objects derived
          // from them. Descendant handling follows the configured flag.
          projects = api.getSelectedProjects(site.getId(), selectedProjectIdentifiers, excludedProjectIdentifiers, tableauCatalogCollectorConfiguration.isFilterDescendantProjects());
          List<String> projectNames = projects.stream().map(Project::getName).toList();
          if (projects.isEmpty()) {
            log.warn(logMessageHandler.handleErrorMessage(CollectorExecutionMessageTypeEnum.Configuration,
                    "Combination of included/excluded projects resulted in no projects to catalog within site " + site.toLogString() + " at api url " + baseUrl,
                "Please validate passed in arguments and that the user has access to the project(s).",
                null));
            // No projects after filtering means nothing else is harvested for this site, including
            // projects, workbooks and data sources.
            return;
          }
          log.info(logMessageHandler.handleCollectorStatusMessage("Found project(s) " + projectNames + " on site " + site.toLogString()));
          // Each InstrumentationUtil.start is paired with an end once the step finishes. Adding an
          // early return between them would leave a timing open.
          InstrumentationUtil.start("harvesting workbooks");
          List<Workbook> workbooks = api.getWorkbooksByProjects(site, projects);
          workbookMap = catalogAndMapWorkbooks(workbooks, baseUrl);
          InstrumentationUtil.end();

          InstrumentationUtil.start("harvesting views");
          // The views fetch receives the already fetched workbooks, so views are taken from the
          // same workbook set that was cataloged.
          views = api.getViewsByProjects(site, catalogImages, projects, workbooks);
          viewMap = catalogAndMapViews(views, workbookMap, catalogImages, baseUrl, site, exclusions);
          InstrumentationUtil.end();

          if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.Metric)) {
            metrics = api.getMetricsByProjects(site.getId(), projects);
          } else {
            log.trace("Metrics were excluded, skipping");
          }
        } else {
          // Unfiltered mode fetches all projects, workbooks, views and metrics of the site.
          projects = api.getProjects(site.getId());
            InstrumentationUtil.start("harvesting workbooks");
            List<Workbook> workbooks = api.getWorkbooks(site);
            workbookMap = catalogAndMapWorkbooks(workbooks, baseUrl);
            InstrumentationUtil.end();

            InstrumentationUtil.start("harvesting views");
            views = api.getViews(site, catalogImages);
            viewMap = catalogAndMapViews(views, workbookMap, catalogImages, baseUrl, site, exclusions);
            InstrumentationUtil.end();

          if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.Metric)) {
            metrics = api.getMetrics(site.getId());
          } else {
            log.trace("Metrics were excluded, skipping");
          }
        }

        Map<String, Resource> projectResourceMap = new HashMap<>();
        List<Project> projectsWithParent = new ArrayList<>();
        // Projects are all cataloged before any parent link is written, so a parent listed after
        // its child is already in projectResourceMap when the link is made.
        projects.forEach(project -> {
                Resource projectResource = catalogProject(project, baseUrl);
                projectResourceMap.put(project.getId(), projectResource);
                if (project.getParentProjectId() != null) {
                    projectsWithParent.add(project);
                }
            });
        projectsWithParent.forEach(project -> {
            Resource parentResource = getParentResourceForProject(site, baseUrl, excludedProjectIdentifiers,
                    filterProjects, projectResourceMap, project);
            if (parentResource != null) {
                // The child IRI is coined again instead of taken from the map. The mint returns
                // the same resource for the same project, so this matches what catalogProject
                // created.
                getModel().add(coinTableauObjectUri(project, baseUrl), DCTerms.isPartOf, parentResource);
            }
        });

        metrics.forEach(metric -> catalogMetric(metric, baseUrl));
        // Everything from data sources onward depends on the metadata API. When it is unavailable,
        // the site keeps only workbooks, views, projects and metrics.
        if (checkMetadataApiAvailability()) {
          log.trace("Metadata api available, cataloging data sources");
          InstrumentationUtil.start("harvesting datasources");
          // A null project list tells catalogDataSources to fetch site-wide and filter by workbook
          // and site. A list makes it query project by project.
          DataSourcesContainer dataSourcesContainer = catalogDataSources(site, workbookMap, baseUrl, exclusions, filterProjects ? projects : null);
          InstrumentationUtil.end();
          // If no data sources found, we don't need to gather information about databases, fields, etc.
          if (dataSourcesContainer.getEmbeddedDatasources().length <= 0 && dataSourcesContainer.getPublishedDatasources().length <= 0) {
            log.debug("No data sources found, so no datasource/database/field information will be harvested");
          } else {
            InstrumentationUtil.start("harvesting databases");
            log.debug("Cataloging datasource information");
            // Only databases referenced by the found data sources are cataloged. catalogDatabases
            // filters by these luids even when it fetched every database.
            AllDatabasesCatalogingResult databaseCatalogingResult = catalogDatabases(dataSourcesContainer.getReferencedDatabaseLuids(), baseUrl, exclusions, filterProjects);
            InstrumentationUtil.end();

            InstrumentationUtil.start("harvesting fields");
              log.debug("Retrieving datasource to field relationships");
            // Relationships are fetched before fields because filtered field harvesting uses them
            // to find column fields.
            List<DataSourceFieldRelationshipsRoot> datasourceFields = getDatasourceFieldRelationships(dataSourcesContainer, filterProjects);
            log.debug("Cataloging fields");
            Map<String, Field> fieldMap;
            if (filterProjects) {
              fieldMap = catalogFieldsBySheet(databaseCatalogingResult, viewMap, baseUrl, exclusions, datasourceFields, views);
            } else {
              fieldMap = catalogFields(databaseCatalogingResult, viewMap, baseUrl, exclusions);
            }
            log.debug("Cataloging datasource to field relationships");
            // Relationship statements point at fields from fieldMap, so with no fields there is
            // nothing to link.
            if (!fieldMap.isEmpty()) {
              catalogDatasourceFieldRelationships(datasourceFields, fieldMap, dataSourcesContainer, baseUrl, exclusions);
            }
            InstrumentationUtil.end();

            InstrumentationUtil.start("harvesting custom sql tables");
            log.debug("Cataloging custom SQL tables");
            // Custom SQL tables are kept only when their database was cataloged, which the
            // database info map from the earlier step provides.
            Map<String, Resource> customSQLTableResourceMap = catalogCustomSQLTables(databaseCatalogingResult.getDatabaseInfoMap(), baseUrl, exclusions);
            InstrumentationUtil.end();

            InstrumentationUtil.start("harvesting table view relationships");
            log.debug("Cataloging table to view relationships");
            // Runs last because it needs both the custom SQL resources and the database table
            // resources to resolve lineage targets.
            catalogTableViewRelationships(customSQLTableResourceMap, databaseCatalogingResult, viewMap, filterProjects);
            InstrumentationUtil.end();
          }
        } else {
            logWarnings(log, "The Tableau metadata api is not available, so no datasource/database/field information will be harvested");
        }

    }

    /**
     * Returns the already cataloged parent when present. When filtering is off and the parent is
     * absent, it returns null, so no isPartOf link is written.
     */
    @VisibleForTesting
    Resource getParentResourceForProject(Site site, URL baseUrl, List<String> excludedProjectIdentifiers,
            boolean filterProjects, Map<String, Resource> projectResourceMap, Project childProject) {
        String parentId = childProject.getParentProjectId();
        Resource parentResource = projectResourceMap.get(parentId);
        // The parent is fetched alone, with descendant filtering off and the configured exclusions
        // still applied, so an excluded parent is not pulled back in. The exact-id filter guards
        // against the API matching the identifier loosely.
        if (parentResource == null && filterProjects) {
            // The parent project of an included project may not be included, so include it so it can be
            // referenced by the child, but do not harvest all of the other related data of the project
            List<Project> parentProjects = api.getSelectedProjects(site.getId(), List.of(parentId), excludedProjectIdentifiers, false)
                    .stream()
                    // Just to verify in the unlikely event that the API evaluates a substring
                    .filter(p -> parentId.equals(p.getId()))
                    .toList();
            // A missing parent is only logged. The child stays cataloged without a parent link.
            if (parentProjects.isEmpty()) {
                log.warn(logMessageHandler.handleWarningMessage("Parent project with id " + parentId + " was not found for child project " + childProject.toLogString()));
            } else if (parentProjects.size() > 1) {
                // An ambiguous match gets no link rather than an arbitrary one.
                log.warn(logMessageHandler.handleWarningMessage("Parent project with id " + parentId + " for child project " + childProject.toLogString() + " resulted in multiple projects found: " + parentProjects));
            } else {
                log.info(logMessageHandler.handleCollectorStatusMessage(
                        "Cataloging a Tableau project which was not included in the selected projects filter, as it is a parent project to filtered project: "
                                + childProject.toLogString()
                                + ". No additional relationships or properties will be cataloged for this parent project. To fully catalog this project, run the collector with the following project name or id: "
                                + parentProjects.get(0).toLogString()));
                // Only the basic object statements are written for this parent. catalogProject is
                // not used, so its description is not added.
                parentResource = catalogTableauObject(parentProjects.get(0), DWEC.TableauProject, baseUrl);
            }
        }
        return parentResource;
    }

    /**
     * Writes usesDataFrom from each cataloged dashboard or sheet to the table it reads. The target
     * is either a custom SQL table resource or a database table resource found through the
     * database result.
     */
    private void catalogTableViewRelationships(Map<String, Resource> customSQLTableResourceMap,
                                               AllDatabasesCatalogingResult databasesCatalogingResult,
                                               Map<String, Resource> viewMap,
                                               boolean filterProjects) {
        List<TableViewRelationshipsRoot> tableViewRelationships;
        // In filtered mode only tables known to this run are queried: custom SQL table ids plus
        // the tables of the databases fetched for the referenced data sources.
        if (filterProjects) {
            List<String> tableIds = new ArrayList<>(customSQLTableResourceMap.keySet());
            for (DatabasesRoot database : databasesCatalogingResult.getDatabases()) {
                tableIds.addAll(database.getTables().stream().map(DatabasesRoot.DatabaseTable::getId).toList());
            }
            log.debug("Collecting view relationships from " + tableIds.size() + " tables");
            tableViewRelationships = api.getTableViewRelationships(tableIds);
        } else {
            tableViewRelationships = api.getTableViewRelationships();
        }
        // With no cataloged views, no statement could be written, so the loop is skipped.
        if (!viewMap.isEmpty()) {
            tableViewRelationships.forEach((tableRef) -> {
                Resource tableResource = null;
                String tableRawId = tableRef.getId();
                // Custom SQL tables are resolved purely by id through the map built by
                // catalogCustomSQLTables.
                if ("CustomSQLTable".equals(tableRef.getType())) {
                    tableResource = customSQLTableResourceMap.get(tableRef.getId());
                } else {
                  List<LegacyIdentifiableObject> upstreamDatabases = tableRef.getUpstreamDatabases();

                  // Several upstream databases make the table ambiguous, so no resource is chosen.
                  // Exactly one selects that database's table map by luid.
                  if (upstreamDatabases.size() > 1) {
                    log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,"Table " + tableRef.toLogString() + " is part of multiple upstream databases. Cannot link to a specific table resource."));
                  } else if (upstreamDatabases.size() == 1) {
                    String databaseLuid = tableRef.getUpstreamDatabases().get(0).getLuid();
                    if (databaseLuid != null) {
                      SingleDatabaseCatalogingResult dbCatalogingResult =
                          databasesCatalogingResult.getDatabaseInfoMap().get(databaseLuid);
                      if (dbCatalogingResult != null) {
                        tableResource = dbCatalogingResult.getTableResourceMap().get(tableRawId);
                      }
                    }
                  } else {
                    // With no upstream database reference, every cataloged database is searched by
                    // table id, and the first match is used.
                    log.debug(
                        "Could not find upstream database reference. Checking DatabaseInfoMap for table "
                        + tableRef.toLogString());
                    tableResource =
                        databasesCatalogingResult.findTableResource(tableRawId);
                  }

                }

                // A null here covers every unresolved case above, including ambiguous and unknown
                // tables, and is logged as a lineage warning.
                if (tableResource != null) {

                    Resource finalTableResource = tableResource;

                    // Dashboards and sheets are handled alike. Only those present in the view map
                    // receive the link.
                    Stream.concat(tableRef.getDownstreamDashboards().stream(), tableRef.getDownstreamSheets().stream())
                            .forEach(view -> {
                                Resource viewResource = viewMap.get(view.getLuid());
                                if (viewResource != null) {
                                    getModel().add(viewResource, DWEC.usesDataFrom, finalTableResource);
                                }
                            });

                } else {
                    log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage, "Table " + tableRef.toLogString() + " has no upstream databases. Cannot link to a specific table resource."));
                }
            });
        }
    }

    /**
     * Returns custom SQL table id to resource. An empty map is returned when custom SQL tables are
     * excluded, and also in effect when databases are excluded, since databaseInfoMap is then
     * empty and every table is filtered out.
     */
    private Map<String, Resource> catalogCustomSQLTables(Map<String, SingleDatabaseCatalogingResult> databaseInfoMap, URL baseUrl,
                                                         Set<Exclusion> exclusions) {
        Map<String, Resource> ret = new HashMap<>();
        if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.CustomSQLTable)) {
            List<CustomSQLTablesResponseRoot> customSQLTables = api.getCustomSQLTables();
            // Collectors.toMap throws IllegalStateException if two servers share a luid. The map
            // supplies server details for minting the physical table and column IRIs.
            Map<String, DatabaseServersRoot> databaseServerMap = api.getDatabaseServers()
                    .stream()
                    .collect(Collectors.toMap(LegacyIdentifiableObject::getLuid, databaseServer -> databaseServer));

            // Two filters apply: a table needs a database reference, and that database must have
            // been cataloged. Entries without a database are dropped with a warning, and a null
            // entry is dropped silently.
            customSQLTables
                    .stream()
                    //Filter out custom SQL queries without a database, as this would also require filtering out
                    // of the individual columns
                    .filter(customSQLTable -> {
                        boolean keep = false;
                        if (customSQLTable != null) {
                            if (customSQLTable.getDatabase() != null) {
                                keep = true;
                            } else {
                                log.warn(logMessageHandler.handleWarningMessage("Custom SQL Table " + customSQLTable.getName()
                                        + " has no database associated and will not be written to the catalog graph"));
                            }
                        }
                        return keep;
                    })
                    //Filter using databaseInfoMap found during database cataloging. Although unlikely,
                    // the same structure as database is used versus just using databaseServerMap
                    .filter(customSQLTable -> databaseInfoMap.containsKey(customSQLTable.getDatabase().getLuid()))
                    .forEach(customSQLTable -> {
                        Resource customSQLTableResource = catalogTableauObject(customSQLTable, DWEC.TableauCustomSQLTable,
                                baseUrl);
                        ret.put(customSQLTable.getId(), customSQLTableResource);
                        addNullableStringLiteralToModel(customSQLTableResource, DCTerms.description, customSQLTable.getDescription());
                        addNullableStringLiteralToModel(customSQLTableResource, DWEC.tableauCustomSQLTableQueryText,
                                customSQLTable.getQuery());
                        // Lineage goes from the custom SQL table to the physical tables and
                        // columns it reads. Their IRIs are minted from the server's database
                        // asset, so they can coincide with IRIs produced when that database is
                        // collected directly.
                        String databaseLuid = customSQLTable.getDatabase().getLuid();
                        //Cannot link to tableauDatabase resource because it may not exist. But if it exists we can mint the
                        //IRI at least
                        if (databaseLuid != null) {
                            //link to the related columns
                            customSQLTable.getColumns()
                                    .forEach(columnReference -> {
                                        List<CustomSQLTablesResponseRoot.TableReference> tables = columnReference.getDownstreamTables();
                                        // A column with zero or several downstream tables cannot
                                        // be placed in one table, so it is skipped with a warning.
                                        if (tables.size() != 1) {
                                            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                                    "Column " + columnReference.getName() + " with ID " + columnReference.getId()
                                                            + " does not have one table, so cannot mint an IRI. " +
                                                            "Cannot establish lineage related to this column. Found within custom SQL table "
                                                            + customSQLTable.getName()));
                                        } else {
                                            CustomSQLTablesResponseRoot.TableReference tableReference = tables.get(0);
                                            // The asset is built from the server of the custom SQL
                                            // table's database, but the name comes from the
                                            // referenced table's own database. This lets a query
                                            // reading another database on the same server resolve
                                            // to that database.
                                            DatabaseAsset databaseAsset = makeDatabaseAssetForDatabase(databaseServerMap.get(databaseLuid),
                                                    tableReference.getDatabase().getName());
                                            // The mint may return null, in which case only a
                                            // warning is logged. Otherwise wasDerivedFrom is
                                            // written to the table.
                                            Resource tableIri = getMint().coinTableUri(
                                                            databaseAsset,
                                                            tableReference.getSchema(),
                                                            tableReference.getName());
                                            if (tableIri != null) {
                                                getModel().add(customSQLTableResource, PROV.wasDerivedFrom, tableIri);
                                            } else {
                                                log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                                        "Table " + tableReference.getName() + " and luid "
                                                                + tableReference.getLuid()
                                                                + " was not found in any cataloged database. " +
                                                                "Cannot establish lineage to this table for Custom SQL Query "
                                                                + customSQLTable.getName()));
                                            }
                                            // A minted column is also typed as a database column
                                            // and given its name as identifier, so the lineage
                                            // target is described even if its database is never
                                            // collected.
                                            Resource columnIri = getMint().coinColumnUri(
                                                    databaseAsset,
                                                    tableReference.getSchema(),
                                                    tableReference.getName(),
                                                    columnReference.getName());
                                            if (columnIri != null) {
                                                getModel().add(customSQLTableResource, PROV.wasDerivedFrom, columnIri);
                                                getModel().add(columnIri, RDF.type, DWEC.DatabaseColumn);
                                                getModel().add(columnIri, DCTerms.identifier, columnReference.getName());
                                            } else {
                                                log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                                        "Column " + columnReference.getName() + " and id " + columnReference.getId()
                                                                + " was not found in any cataloged database. " +
                                                                "Cannot establish lineage to this column for Custom SQL Query "
                                                                + customSQLTable.getName()));
                                            }
                                        }
                                    });
                        }
                    });
        }
        return ret;
    }

    /**
     * Filtered mode asks only for the data sources found for the selected projects. Unfiltered
     * mode asks for every relationship.
     */
    private List<DataSourceFieldRelationshipsRoot> getDatasourceFieldRelationships(DataSourcesContainer dataSourcesContainer, boolean filterProjects) {
       return filterProjects ? api.getDataSourceFieldRelationships(dataSourcesContainer.getReferencedDatasourceids()) : api.getDataSourceFieldRelationships();
    }

    /**
     * Unfiltered field harvest. Each field kind is fetched site-wide, cataloged and put into the
     * returned id-to-field map. Composite fields (calculated, bin, group) are linked to their
     * inputs only at the end, after every kind is in the map.
     */
    private Map<String, Field> catalogFields(AllDatabasesCatalogingResult databasesCatalogingResult,
                                             Map<String, Resource> viewMap, URL baseUrl, Set<Exclusion> exclusions) {
        Map<String, Field> ret = new HashMap<>();

        // Get column fields
        if(!exclusions.contains(Exclusion.ColumnField)) {
            // Column fields are linked to both their database column and that column's parent
            // table, through lookups in the database result.
            InstrumentationUtil.start("harvesting column fields");
            log.trace("Fetching Column Fields");
            List<ColumnFieldsRoot> columnFields = api.getColumnFields();
            log.trace("Found " + columnFields.size() + " column fields");
            // Now harvested - should be connected to table and to column
            columnFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Connect to table or column
                field.getUpstreamColumns().forEach(columnRef -> {
                    // Column ids are looked up across all cataloged databases. A miss means the
                    // column's database was not cataloged or was excluded.
                    ColumnResourceObjectPair columnResourceObjectPair = databasesCatalogingResult.findColumnResourceObjectPair(columnRef.getId());
                    if (columnResourceObjectPair != null) {
                        // Link to column
                        Resource columnResource = columnResourceObjectPair.getResource();
                        if (columnResource != null) {
                            //link to column IRI
                            getModel().add(fieldResource,
                                    DWEC.usesDataFrom,
                                    columnResource);
                        }
                        // Link to table
                        DatabasesRoot.DatabaseTable parentTable = columnResourceObjectPair.getColumn().getParent();
                        // The parent table is taken from the found column object itself, not from
                        // the field, so the table link always matches the linked column.
                        Resource tableResource = databasesCatalogingResult.findTableResource(parentTable.getId());
                        if (tableResource != null) {
                            getModel().add(fieldResource,
                                    DWEC.usesDataFrom,
                                    tableResource);
                        } else {
                            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                    "Table with id " + parentTable.getId() + " that is parent table of column " + columnRef.getName() + " with id "
                                            + columnRef.getId() + " associated with field "+field.getName()+" not found in any cataloged Tableau database. " +
                                            "Cannot establish lineage to this table for this field."));
                        }
                    } else {
                        log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                "Column " + columnRef.getName() + " with id " + columnRef.getId()
                                        + " associated with field " + field.getName()
                                        + " not found in any cataloged Tableau database. " +
                                        "Cannot establish lineage to this table for this field."));
                    }
                });
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
            InstrumentationUtil.end();
        }

        // Holds resources of composite fields only. The final linking step needs their resources,
        // while the returned map holds the field objects.
        Map<String,Resource>compositeFieldResourceMap=new HashMap<>();
        // Stays empty when calculated fields are excluded, so the final linking stream has nothing
        // from this kind.
        List<CalculatedFieldsRoot> calculatedFields = Collections.emptyList();
        if(!exclusions.contains(Exclusion.CalculatedField)){
            // Make list of calculated fields, bin fields, group fields
            InstrumentationUtil.start("harvesting calculated fields");
            log.trace("Fetching Calculated Fields");
            calculatedFields = api.getCalculatedFields();
            log.trace("Found "+calculatedFields.size()+" calculated fields");
            // Catalog
            calculatedFields.forEach(field -> {
                Resource calculatedFieldResource = catalogField(field, viewMap, baseUrl);
                addNullableStringLiteralToModel(calculatedFieldResource, DWEC.tableauCalculatedFieldFormula, field.getFormula());

                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(), calculatedFieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
            InstrumentationUtil.end();
        }

        List<BinFieldsRoot> binFields = Collections.emptyList();
        if(!exclusions.contains(Exclusion.BinField)){
            InstrumentationUtil.start("harvesting bin fields");
            log.trace("Fetching Bin Fields");
            binFields = api.getBinFields();
            log.trace("Found "+binFields.size()+" bin fields");
            // Catalog
            binFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(),fieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
            InstrumentationUtil.end();
        }

        List<GroupFieldsRoot> groupFields = Collections.emptyList();
        if(!exclusions.contains(Exclusion.GroupField)){
            InstrumentationUtil.start("harvesting group fields");
            log.trace("Fetching Group Fields");
            groupFields = api.getGroupFields();
            log.trace("Found "+groupFields.size()+" group fields");
            // Catalog
            groupFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(), fieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
            InstrumentationUtil.end();
        }

        // Get fields not hooked up to sheets
        if(!exclusions.contains(Exclusion.DatasourceField)){
            InstrumentationUtil.start("harvesting datasource fields");
            log.trace("Fetching Datasource Fields");
            List<DatasourceFieldsRoot> datasourceFields = api.getDatasourceFields();
            log.trace("Found "+datasourceFields.size()+" datasource fields");
            // Catalog
            datasourceFields.forEach(field->{
                // Datasource fields are cataloged and mapped but are never composite, so they only
                // serve as link targets.
                catalogField(field, viewMap, baseUrl);
                // Add to map for future lineage
                ret.put(field.getId(), field);
            });
            InstrumentationUtil.end();
        }

        // Hook up composite fields that have been catalogued along with all downstream fields
        Stream.concat(calculatedFields.stream(),Stream.concat(binFields.stream(),
                groupFields.stream())).forEach(field -> {
            // Get the resource related
            Resource fieldResource = compositeFieldResourceMap.get(field.getId());
            // An input field is linked only when it was cataloged in this run. The target IRI is
            // coined from the field object, so it equals the resource catalogField created. For
            // example, a calculated field over an excluded bin field gets no link to it.
            field.getFields().forEach(relatedField -> {
                Field f = ret.get(relatedField.getId());
                // Only catalog if related field was catalogued
                if (f != null) {
                    getModel().add(fieldResource, DWEC.usesDataFrom, coinTableauObjectUri(f,baseUrl));
                }
            });
        });
        return ret;
    }

    /**
     * Project-filtered field harvest. Fields are derived from the selected views instead of being
     * fetched site-wide, then linked like catalogFields. Bin and group fields are still fetched
     * without a filter.
     */
    private Map<String, Field> catalogFieldsBySheet(AllDatabasesCatalogingResult databasesCatalogingResult,
                                                    Map<String, Resource> viewMap, URL baseUrl,
                                                    Set<Exclusion> exclusions,
                                                    List<DataSourceFieldRelationshipsRoot> datasourceFieldRelationships, List<View> views) {
        Map<String, Field> ret = new HashMap<>();
        // A single lookup returns, per view, its calculated fields and the ids of the datasource
        // fields it uses. Both later steps read from this list.
        List<SheetFieldsRoot> sheetFields = api.getFieldsForViews(views);

        Map<String, Resource> compositeFieldResourceMap = new HashMap<>();

        // Get the fields related to calculations from all views
        List<CalculatedFieldsRoot> calculatedFields = new ArrayList<>();
        // Calculated fields come straight from the sheets. This list is extended below with
        // calculated fields found among the datasource field ids.
        if (!exclusions.contains(Exclusion.CalculatedField)) {
            sheetFields
                    .forEach(sheet -> calculatedFields.addAll(sheet.getCalculatedFields()));
            log.trace("Found "+calculatedFields.size()+" calculated fields");
            // Catalog
            calculatedFields.forEach(field -> {
                Resource calculatedFieldResource = catalogField(field, viewMap, baseUrl);
                addNullableStringLiteralToModel(calculatedFieldResource, DWEC.tableauCalculatedFieldFormula, field.getFormula());

                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(), calculatedFieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
        }

        if(!exclusions.contains(Exclusion.DatasourceField)) {
            // Get datasource fields
            log.trace("Fetching Datasource Fields");
            // Use the data source field ids.
            List<String> datasourceFieldsIds = new ArrayList<>();
            sheetFields
                    .forEach(sheet -> datasourceFieldsIds.addAll(sheet.getDataSourceFieldIds()));
            // Ids collected from several sheets may repeat. The API receives the list as gathered.
            List<DatasourceFieldsRoot> datasourceFields = api.getDatasourceFields(datasourceFieldsIds);

            log.trace("Found "+datasourceFields.size()+" datasource fields");

            // Ids that did not come back as datasource fields are queried as calculated fields.
            // For example, ids {a,b,c} with only a returned as a datasource field leads to a
            // calculated-field query for {b,c}.
            if(!exclusions.contains(Exclusion.CalculatedField)) {
                // To save API calls, remove the ids already returned as datasource fields
                datasourceFieldsIds.removeAll(datasourceFields.stream().map(f -> f.getId()).collect(Collectors.toList()));
                // Now only on calculated fields not hooked up to sheets
                List<CalculatedFieldsRoot> datasourceCalcFields = api.getCalculatedFields(datasourceFieldsIds);
                // Add to global list for use down below
                calculatedFields.addAll(datasourceCalcFields);
                datasourceCalcFields.forEach(field -> {
                    Resource calculatedFieldResource = catalogField(field, viewMap, baseUrl);
                    addNullableStringLiteralToModel(calculatedFieldResource, DWEC.tableauCalculatedFieldFormula, field.getFormula());

                    // Add to list for later lineage harvesting
                    compositeFieldResourceMap.put(field.getId(), calculatedFieldResource);
                    // Catalog field and add to map for future lineage
                    ret.put(field.getId(), field);
                });
            }
            // Datasource fields are cataloged after the calculated ones, so both are in the map
            // before the composite links are written.
            datasourceFields.forEach(field -> {
                catalogField(field, viewMap, baseUrl);
                // Add to global list for use down below
                ret.put(field.getId(), field);
            });
        }
        // Get the bin and group fields. Needed later for lineage
        List<BinFieldsRoot> binFields=Collections.emptyList();
        // Bin and group fields have no view-based query and are fetched site-wide even in filtered
        // mode.
        if(!exclusions.contains(Exclusion.BinField)) {
            log.trace("Fetching Bin Fields");
            binFields = api.getBinFields();
            log.trace("Found "+binFields.size()+" bin fields");
            // Catalog
            binFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(), fieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
        }

        List<GroupFieldsRoot> groupFields=Collections.emptyList();
        if(!exclusions.contains(Exclusion.GroupField)) {
            log.trace("Fetching Group Fields");
            groupFields = api.getGroupFields();
            log.trace("Found "+groupFields.size()+" group fields");
            // Catalog
            groupFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Add to list for later lineage harvesting
                compositeFieldResourceMap.put(field.getId(), fieldResource);
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
        }
        // Column fields are found from the datasource-field relationships, so only columns feeding
        // selected data sources are harvested.
        if(!exclusions.contains(Exclusion.ColumnField)) {
            log.trace("Fetching Column Fields");
            List<ColumnFieldsRoot> columnFields = api.getColumnFields(datasourceFieldRelationships);
            log.trace("Found "+columnFields.size()+" column fields");
            // Now harvested - should be connected to table and to column
            columnFields.forEach(field -> {
                Resource fieldResource = catalogField(field, viewMap, baseUrl);
                // Connect to table or column
                field.getUpstreamColumns().forEach(columnRef -> {
                    ColumnResourceObjectPair columnResourceObjectPair = databasesCatalogingResult.findColumnResourceObjectPair(columnRef.getId());
                    // Unlike the unfiltered path, a column missing from every cataloged database
                    // is skipped without a warning.
                    if (columnResourceObjectPair != null) {
                        // Link to column
                        Resource columnResource = columnResourceObjectPair.getResource();
                        if (columnResource != null) {
                            //link to column IRI
                            getModel().add(fieldResource,
                                    DWEC.usesDataFrom,
                                    columnResource);
                        }
                        DatabasesRoot.DatabaseTable parentTable = columnResourceObjectPair.getColumn().getParent();
                        Resource tableResource = databasesCatalogingResult.findTableResource(parentTable.getId());
                        if (tableResource != null) {
                            getModel().add(fieldResource,
                                    DWEC.usesDataFrom,
                                    tableResource);
                        } else {
                            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage,
                                    "For column " + columnRef.getId() + ", table with id " + parentTable.getId() + " not found in any cataloged database (field "+field.getId()+"). " +
                                            "Cannot establish lineage relationship between this field and table."));
                        }
                    }
                });
                // Catalog field and add to map for future lineage
                ret.put(field.getId(), field);
            });
        }

        // Hook up composite fields that have been catalogued along with all related
        Stream.concat(calculatedFields.stream(),Stream.concat(binFields.stream(), groupFields.stream())).forEach(field -> {
            // Get the resource related
            Resource fieldResource = compositeFieldResourceMap.get(field.getId());
            // The same input-linking rule as in catalogFields applies: only inputs present in the
            // returned map receive usesDataFrom.
            field.getFields().forEach(relatedField -> {
                Field f = ret.get(relatedField.getId());
                // Only catalog if related field was catalogued
                if (f != null) {
                    getModel().add(fieldResource, DWEC.usesDataFrom, coinTableauObjectUri(f, baseUrl));
                }
            });
        });
        return ret;
    }

    /**
     * Links each cataloged data source to its cataloged fields. Both ends are looked up in
     * structures built earlier, so this must run after data sources and fields are cataloged.
     */
    private void catalogDatasourceFieldRelationships(
            List<DataSourceFieldRelationshipsRoot> dataSourceFieldRelationships,
            Map<String, Field> fieldMap,
            DataSourcesContainer dataSourcesContainer,
            URL baseUrl, Set<Exclusion>exclusions){
        // connect data sources and fields

        // linear approach so be sure to fetch datasources before this is called!

        dataSourceFieldRelationships.forEach(dataSourceRef -> {
            String dataSourceId = dataSourceRef.getId();
            // findForId covers both embedded and published sources. The type checks below drop a
            // source whose kind is excluded.
            DataSource dataSource = dataSourcesContainer.findForId(dataSourceId);

            // Only catalogue if dataSource was previously catalogued
          if (dataSource != null
              && !(dataSource instanceof EmbeddedDataSourcesRoot && exclusions.contains(Exclusion.EmbeddedDataSource))
              && !(dataSource instanceof PublishedDataSourcesRoot && exclusions.contains(Exclusion.PublishedDataSource))) {
            dataSourceRef.getFields().forEach(fieldRef -> {
                String fieldId = fieldRef.getId();

                // A field is linked only when it was cataloged. Excluded field kinds are simply
                // absent from the map.
                Field field = fieldMap.get(fieldId);

                if (field != null) {
                    // Only throw in DWEC relationships if field defined
                    Property property = null;
                    // The role picks an extra property: measure gives hasMeasure, dimension gives
                    // hasDimension, any other role gives neither.
                    if (TableauFieldRoleType.MEASURE.equals(field.getRole())) {
                        property = DWEC.hasMeasure;
                    } else if (TableauFieldRoleType.DIMENSION.equals(
                            field.getRole())) {
                        property = DWEC.hasDimension;
                    }

                    // Always throw in a relationship to the field
                    Resource dataSourceResource = coinTableauObjectUri(dataSource,
                            baseUrl);
                    Resource fieldResource = coinTableauObjectUri(field, baseUrl);
                    if (property != null) {
                        getModel().add(dataSourceResource, property, fieldResource);
                    }
                    // hasTableauField is written for every matched field whatever its role.
                    getModel().add(dataSourceResource, DWEC.hasTableauField, fieldResource);
                } else {
                    log.debug("Expected field " + fieldRef.toLogString()
                        + " not found in cataloging datasource-field relationships");
                }
            });
          } else {
            log.debug("Expected data source with id " + dataSourceId
                      + " not found in cataloging datasource-field "
                      + "relationships (could be because it's in a different site "
                      + "/ project than the one being cataloged)");
          }
        });
    }

    /**
     * Writes the common field statements and links each cataloged dashboard or sheet that uses the
     * field. Callers add kind-specific statements, such as the formula, to the returned resource.
     */
    private Resource catalogField(Field field, Map<String, Resource> viewMap, URL baseUrl){

        // link to view/workbook

        Resource objectResource = coinTableauObjectUri(field, baseUrl);
        addNullableStringLiteralToModel(objectResource, DCTerms.identifier,
            field.getId());
        addNullableStringLiteralToModel(objectResource, DCTerms.title, field.getName());
        addNullableStringLiteralToModel(objectResource, DCTerms.description, field.getDescription());

        // A field can carry several types, and each becomes its own rdf:type statement.
        field.getDwecTypes().forEach(typeResource -> getModel().add(objectResource, RDF.type, typeResource));

        // View references without a luid are skipped. A view outside the map, being filtered or
        // excluded, gets no link.
        field.getDownstreamDashboards()
                .forEach(dashboardRef -> {
                    if (dashboardRef.getLuid() != null) {
                        Resource dashboardResource = viewMap.get(dashboardRef.getLuid());
                        if (dashboardResource != null) {
                            getModel().add(dashboardResource,
                                    DWEC.usesDataFrom,
                                    objectResource);
                        }
                    }
                });

        field.getDownstreamSheets()
                .forEach(sheetRef -> {
                    if (sheetRef.getLuid() != null) {
                        Resource sheetResource = viewMap.get(sheetRef.getLuid());
                        if (sheetResource != null) {
                            getModel().add(sheetResource,
                                    DWEC.usesDataFrom,
                                    objectResource);
                        }
                    }
                });


        return objectResource;
    }

    /**
     * Delegates to the client. catalogSite uses the answer to decide whether any data source work
     * happens.
     */
    private boolean checkMetadataApiAvailability() {
        return api.checkMetadataApiAvailability();
    }

    /**
     * Both fields default to empty, so a result built without setters, as when databases are
     * excluded, can be queried and yields null from both finders.
     */
    @Value
    @Builder
    private static class AllDatabasesCatalogingResult{

        @Builder.Default
        private DatabasesRoot[] databases = new DatabasesRoot[0];
        @Builder.Default
        private Map<String, SingleDatabaseCatalogingResult> databaseInfoMap = Collections.emptyMap();

        /**
         * Scans every cataloged database and returns the table resource from the first that knows
         * the id, in the map's iteration order. Returns null when none does.
         */
        public Resource findTableResource(String tableId) {
            List<SingleDatabaseCatalogingResult> dbList =
                    getDatabaseInfoMap().values()
                            .stream()
                            .filter(
                                    singleDatabaseCatalogingResult -> singleDatabaseCatalogingResult
                                            .getTableResourceMap()
                                            .containsKey(tableId)
                            )
                            .toList();
            return dbList.size() > 0
                    ? dbList.get(0).getTableResourceMap().get(tableId)
                    : null;
        }
        /**
         * Same scan as findTableResource but over column maps. The returned pair carries the
         * column object so callers can reach its parent table.
         */
        public ColumnResourceObjectPair findColumnResourceObjectPair(String columnId) {
            List<SingleDatabaseCatalogingResult> dbList =
                    getDatabaseInfoMap().values()
                            .stream()
                            .filter(
                                    singleDatabaseCatalogingResult -> singleDatabaseCatalogingResult
                                            .getColumnResourceObjectMap()
                                            .containsKey(columnId)
                            )
                            .toList();
            return dbList.size() > 0
                    ? dbList.get(0).getColumnResourceObjectMap().get(columnId)
                    : null;
        }
    }

    /**
     * Per-database lookup tables keyed by Tableau table id and column id. They link fields and
     * lineage to physical resources after cataloging.
     */
    @Value
    @Builder
    static class SingleDatabaseCatalogingResult{
        private Map<String, Resource> tableResourceMap;
        private Map<String, ColumnResourceObjectPair> columnResourceObjectMap;

    }

    /**
     * Pairs a column's RDF resource with its API object. The resource alone would not give access
     * to the parent table.
     */
    @Value
    @Builder
    private static class ColumnResourceObjectPair {
        private Resource resource;
        private DatabasesRoot.DatabaseTable.DatabaseColumn column;
    }

    /**
     * Catalogs only databases whose luid is among those referenced by data sources, and maps each
     * to its lookup tables. The databases array keeps every fetched database, including
     * unreferenced ones, and filtered table-view lineage reads table ids from it.
     */
    private AllDatabasesCatalogingResult catalogDatabases(Set<String> databaseLuids, URL baseUrl,
                                                          Set<Exclusion> exclusions, boolean filterProjects) {
        // This empty default is returned unchanged when databases are excluded.
        AllDatabasesCatalogingResult ret = AllDatabasesCatalogingResult.builder().build();
        // Database Servers
        if(!exclusions.contains(Exclusion.Database)) {
            // A database whose luid appears among the database servers is treated as server-based
            // by catalogDatabase. toMap throws on a repeated luid.
            Map<String, DatabaseServersRoot> databaseServerMap =
                    api.getDatabaseServers()
                            .stream()
                            .collect(Collectors.toMap(LegacyIdentifiableObject::getLuid, databaseServer -> databaseServer));
            Map<String, SingleDatabaseCatalogingResult> databaseInfoMap = new HashMap<>();
            // Filtered mode fetches by luid. The filter below still applies to both modes.
            List<DatabasesRoot> databases = filterProjects ? api.getDatabases(databaseLuids) : api.getDatabases();
            databases
                    .stream()
                    .filter(database -> databaseLuids.contains(database.getLuid()))
                    .forEach(database -> databaseInfoMap.put(database.getLuid(),catalogDatabase(baseUrl, databaseServerMap, database))
                    );

            // The builder overwrites the defaults with the real results.
            ret = AllDatabasesCatalogingResult.builder()
                    .databases(databases.toArray(new DatabasesRoot[0]))
                    .databaseInfoMap(databaseInfoMap)
                    .build();
        }
        return ret;
    }

    /**
     * Catalogs one database with its tables and columns. A database with no server entry becomes a
     * Tableau-local resource with Tableau-keyed tables and columns. A server-based one gets IRIs
     * minted from a database asset, so they can coincide with IRIs from collecting that database
     * directly. The three functions hide this difference from the shared loop at the end.
     */
    private SingleDatabaseCatalogingResult catalogDatabase(URL baseUrl,
                                                           Map<String, DatabaseServersRoot> databaseServerMap, DatabasesRoot database) {
        // Database resource and, for server-based databases, its asset
        class DatabaseAssetResourcePair {
            /**
             * Null for Tableau-local databases, which have no asset.
             */
            DatabaseAsset databaseAsset;
            Resource dbResource;
        }

        // Database
        String luid = database.getLuid();

        // Try server based...
        DatabaseServersRoot server = databaseServerMap.get(luid);
        // Defined per branch. Server-based makers call dbMaker themselves, so each table and
        // column also ensures its database statements exist.
        Function<DatabasesRoot.DatabaseTable, Resource> tableResourceMaker;
        Function<DatabasesRoot.DatabaseTable.DatabaseColumn, Resource> columnResourceMaker;
        Function<DatabasesRoot.DatabaseTable, DatabaseAssetResourcePair> dbMaker;

        // No matching server entry means the database is cataloged as a Tableau object.
        if (server == null) {
            // Or database based...
            Resource dbResource = catalogTableauObject(database, DWEC.TableauDatabase, baseUrl);
            tableResourceMaker = table -> {
                String name = database.getName();
                // The table title is prefixed with the database name unless the two are equal. For
                // example, database "sales" with table "orders" gives "sales.orders", while table
                // "sales" keeps "sales".
                if (name != null && !name.equals(table.getName())) {
                    name += "." + table.getName();
                }
                return catalogTableauObject(table, name, DWEC.TableauDatabaseTable,
                        baseUrl);
            };
            columnResourceMaker = column -> catalogTableauObject(column,
                    column.getName(), DWEC.TableauDatabaseColumn, baseUrl);
            addNullableStringLiteralToModel(dbResource,
                    DWEC.tableauDatabaseConnectionType, database.getConnectionType());
            addNullableStringLiteralToModel(dbResource, DCTerms.title, database.getName());
            addNullableStringLiteralToModel(dbResource,
                    DCTerms.description, database.getDescription());
            // Every table shares the single database resource built above, with no asset.
            dbMaker = table -> {
                DatabaseAssetResourcePair ret = new DatabaseAssetResourcePair();
                ret.dbResource = dbResource;
                return ret;
            };
        } else {
            // The database type decides the asset layout below and is written as databaseType.
            Resource dwecDbType = server.getDwecDatabaseType(logMessageHandler);
            // Runs once per table and once per column, so every write here is guarded by a graph
            // check or simply repeats an existing statement.
            dbMaker = table -> {
                String databaseName = database.getName();
                DatabaseAsset databaseAsset;
                Resource dbResource;
                // For non-BigQuery databases, one asset per database is built from the server
                // location and database name.
                if (!DWECDatabaseTypes.bigquery.equals(dwecDbType)) {
                    databaseAsset = makeDatabaseAssetForDatabase(server, databaseName);
                    dbResource = getMint().coinDatabaseUri(databaseAsset);
                    // Connection info is added only when the database IRI has none yet. This stops
                    // each table or column call, or another Tableau database mapped to the same
                    // IRI, from adding another blank connection node.
                    if (!getModel().getGraph().contains(dbResource.asNode(),
                            DWEC.databaseConnection.asNode(), Node.ANY)) {
                        Resource databaseConnectionResource = getModel()
                                .createResource();
                        getModel().add(dbResource, DWEC.databaseConnection,
                                databaseConnectionResource);
                        getModel().add(databaseConnectionResource, RDF.type,
                                DWEC.DatabaseConnectionInfo);

                        // A missing name is written to the warnings, but the connection node is
                        // still created. The optional literals are simply skipped when null.
                        if (databaseName == null) {
                            logWarnings(log, "Database name for Tableau server-based database with ID " +
                                    database.getLuid() + " is missing, possibly because collector is running with a non-admin credential.");
                            logWarnings(log, "No database connection information will be written to the catalog, and database object IRIs will likely not match IRIs generated from the actual database.");
                        }
                        addNullableStringLiteralToModel(databaseConnectionResource,
                                DWEC.databaseName, databaseName, false);

                        addNullableStringLiteralToModel(databaseConnectionResource,
                                DWEC.databaseServer, server.getHostName(), false);
                        // A port resolution failure only warns, and the connection is written
                        // without a port. Salesforce databases never get a port.
                        Integer port = null;
                        try {
                            // Salesforce port omitted since it's part of the host
                            if (server.getDwecDatabaseType(logMessageHandler) != DWECDatabaseTypes.salesforce) {
                                port = server.getResolvedPort(logMessageHandler);
                            }
                        } catch (CollectorException ce) {
                            logWarnings(log, ce.getMessage());
                        }
                        if (port != null) {
                            getModel().add(databaseConnectionResource,
                                    DWEC.databasePort, ResourceFactory.createTypedLiteral(port));
                        }
                    }
                    addNullableStringLiteralToModel(dbResource, DCTerms.title,
                            databaseName);
                } else {
                    // For BigQuery the asset is built from the database name together with the
                    // table's schema, so tables in different schemas can fall under different
                    // database resources.
                    databaseAsset =
                            DatabaseAsset.from(BigQueryOntologyUtil.makeDatabaseAsset(getAgent(), null, databaseName, table.getSchema()));
                    dbResource = getMint().coinDatabaseUri(databaseAsset);
                    addNullableStringLiteralToModel(dbResource, DCTerms.title, table.getSchema());
                }
                // A catalog record is created on each call. Repeated calls for one asset coin the
                // same record IRI.
                createCatalogRecord(getMint().coinDatabaseRecordUri(getCatalogName(),
                        databaseAsset), dbResource);
                addNullableStringLiteralToModel(dbResource,
                        DWEC.tableauDatabaseConnectionType, database.getConnectionType());
                addNullableStringLiteralToModel(dbResource, DCTerms.description,
                        database.getDescription());
                // Type, identifier and databaseType are written only the first time. When several
                // Tableau databases mint the same IRI, the first luid stays the identifier.
                if (!getModel().getGraph().contains(dbResource.asNode(), RDF.type.asNode(), DWEC.Database.asNode())) {
                    addNullableStringLiteralToModel(dbResource, DCTerms.identifier,
                        database.getLuid(), true);
                    getModel().add(dbResource, RDF.type, DWEC.Database);
                    getModel().add(dbResource, DWEC.databaseType, dwecDbType);
                }

                DatabaseAssetResourcePair ret = new DatabaseAssetResourcePair();
                ret.dbResource = dbResource;
                ret.databaseAsset = databaseAsset;
                return ret;
            };
            // Server-based table IRIs come from the asset, schema and table name, not Tableau ids,
            // so the same physical table is shared across Tableau databases and runs.
            tableResourceMaker = table -> {
                DatabaseAssetResourcePair databaseAssetResourcePair = dbMaker.apply(table);
                // BigQuery tables get no schema level, since the schema is already part of the
                // database asset.
                String tableSchema = DWECDatabaseTypes.bigquery.equals(dwecDbType) ? null : table.getSchema();
                Resource tableResource = getMint().coinTableUri(databaseAssetResourcePair.databaseAsset,
                        tableSchema,
                        table.getName());
                createCatalogRecord(
                        getMint().coinTableRecordUri(getCatalogName(),
                                databaseAssetResourcePair.databaseAsset,
                                tableSchema,
                                table.getName()),
                        tableResource);
                addNullableStringLiteralToModel(tableResource, DCTerms.title,
                        table.getName());
                getModel().add(tableResource, RDF.type, DWEC.DatabaseTable);
                // The schema resource is linked to both the table and the database, giving table
                // to schema to database containment as well as a direct table-to-database link.
                if (tableSchema != null) {
                    Resource schemaResource = getMint().coinDbSchemaUri(
                    databaseAssetResourcePair.databaseAsset, tableSchema);
                    getModel().add(schemaResource, RDF.type, DWEC.DatabaseSchema);
                    getModel().add(schemaResource, DCTerms.identifier, tableSchema);
                    getModel().add(tableResource, DCTerms.isPartOf, schemaResource);
                    getModel().add(schemaResource, DCTerms.isPartOf,
                            databaseAssetResourcePair.dbResource);
                }
                getModel().add(tableResource, DCTerms.isPartOf,
                        databaseAssetResourcePair.dbResource);

                return tableResource;
            };
            // Coins the parent table IRI again instead of calling tableResourceMaker. Minting is
            // deterministic, so the column attaches to the same table resource.
            columnResourceMaker = column -> {
                DatabasesRoot.DatabaseTable table = column.getParent();
                DatabaseAssetResourcePair databaseAssetResourcePair = dbMaker.apply(table);
                String tableSchema = DWECDatabaseTypes.bigquery.equals(dwecDbType) ? null : table.getSchema();
                Resource tableResource = getMint().coinTableUri(databaseAssetResourcePair.databaseAsset, tableSchema, table.getName());
                Resource columnResource = getMint().coinColumnUri(databaseAssetResourcePair.databaseAsset, tableSchema,
                        table.getName(), column.getName());
                createCatalogRecord(
                        getMint().coinColumnRecordUri(getCatalogName(),
                                databaseAssetResourcePair.databaseAsset,
                                tableSchema,
                                table.getName(),
                                column.getName()),
                        columnResource
                );
                getModel().add(columnResource, RDF.type, DWEC.DatabaseColumn);
                addNullableStringLiteralToModel(columnResource, DCTerms.identifier,
                        column.getName());
                addNullableStringLiteralToModel(columnResource, DCTerms.title,
                        column.getName());
                getModel().add(columnResource, DCTerms.isPartOf, tableResource);
                return columnResource;
            };
        }
        Map<String, Resource> tableResourceMap = new HashMap<>();
        Map<String, ColumnResourceObjectPair> columnResourceMap = new HashMap<>();
        database.getTables()
                .forEach(table -> {
                    // dbMaker runs again here, on both branches, to get the database resource for
                    // the isPartOf statement below. Its guards make the repeat harmless.
                    DatabaseAssetResourcePair databaseAssetResourcePair =
                            dbMaker.apply(table);
                    Resource tableResource = tableResourceMaker.apply(table);
                    // A table IRI can already carry an identifier from another Tableau database or
                    // an earlier call. Only the first unique identifier is kept.
                    if (!getModel().getGraph().contains(tableResource.asNode(), DCTerms.identifier.asNode(), Node.ANY)) {
                        addNullableStringLiteralToModel(tableResource, DCTerms.identifier, table.getUniqueIdentifier(), true);
                    }
                    getModel().add(tableResource, DCTerms.isPartOf, databaseAssetResourcePair.dbResource);

                    // Keep track of tables, stored by id, for later connection
                    tableResourceMap.put(table.getId(), tableResource);

                    // Columns are keyed by Tableau column id. Fields later resolve their upstream
                    // columns through this map.
                    table.getColumns()
                            .forEach(column -> {
                                ColumnResourceObjectPair pair =
                                        ColumnResourceObjectPair.builder()
                                                .column(column)
                                                .resource(columnResourceMaker.apply(column))
                                                .build();
                                columnResourceMap.put(column.getId(), pair);
                            });


                });
        return SingleDatabaseCatalogingResult.builder()
                .tableResourceMap(tableResourceMap)
                .columnResourceObjectMap(columnResourceMap)
                .build();
    }

    /**
     * Builds the asset used to mint physical database IRIs. The location comes from the server,
     * and the host name is used when resolving the location fails, so IRIs may still match a
     * direct collection. The context is always null.
     */
    private DatabaseAsset makeDatabaseAssetForDatabase(TableauDatabaseServer databaseServer, String databaseName){
        String location = "";
        try {
            location = databaseServer.getServerLocation(logMessageHandler);
        } catch (CollectorException ce){
            logWarnings(log, ce.getMessage());
            // Not perfect by any stretch, but it at least enables matching
            location = databaseServer.getHostName();
        }
        return DatabaseAsset.builder()
                .name(databaseName)
                .location(location)
                .context(getCollectorContext())
                .organization(getAgent())
                .build();
    }

    /**
     * Catalogs embedded and published data sources and returns both arrays for later steps. A null
     * project list selects site-wide fetching with local filtering. When both kinds are harvested,
     * wasDerivedFrom is written between data sources. Excluded kinds yield empty arrays.
     */
    @VisibleForTesting
    DataSourcesContainer catalogDataSources(Site site, Map<String, Workbook> workbookMap, URL baseUrl, Set<TableauCatalogCollectorConfiguration.Exclusion> exclusions, List<Project> selectedProjects) {
        EmbeddedDataSourcesRoot[] embeddedDataSources = new EmbeddedDataSourcesRoot[0];
        PublishedDataSourcesRoot[] publishedDataSources = new PublishedDataSourcesRoot[0];

        // Embedded data sources
        if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.EmbeddedDataSource)) {
            log.debug("Fetching embedded data sources");
            // In filtered mode embedded sources are asked for per workbook. Otherwise every
            // embedded source is fetched and only those whose workbook was cataloged are kept.
            if (selectedProjects != null) {
                embeddedDataSources = api.getEmbeddedDataSourcesFromWorkbooks(workbookMap).toArray(new EmbeddedDataSourcesRoot[0]);
            } else {
                embeddedDataSources = api.getEmbeddedDataSources()
                        .stream()
                        // Filter non-catalogued workbooks
                        .filter(dataSource -> workbookMap.containsKey(dataSource.getWorkbook().getLuid()))
                        .toList()
                        .toArray(new EmbeddedDataSourcesRoot[0]);
            }
            log.debug("Found " + embeddedDataSources.length + " embedded data sources from " + workbookMap.size() + " workbooks.");
            catalogEmbeddedDataSources(embeddedDataSources, workbookMap, baseUrl);
        }

        // Published data sources
        if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.PublishedDataSource)) {
            log.debug("Fetching published data sources");

            // REST results only provide preferred names for published sources. They are not
            // cataloged on their own.
            List<TableauIdentifiableObject> restDataSources = new ArrayList<>();

            if (selectedProjects != null) {
                List<PublishedDataSourcesRoot> publishedDataSourcesForProjects = new ArrayList<>();
                Set<String> existingGraphQLDatasourceIds = new HashSet<>();
                Set<String> existingRestDatasourceIds = new HashSet<>();
                // Projects are queried one at a time, and results already seen for an earlier
                // project are skipped. For example, if projects A and B both return source s1, it
                // is added once. The seen sets are updated after filtering, so duplicates within
                // one project's response are not removed.
                selectedProjects.forEach(selectedProject -> {
                    List<PublishedDataSourcesRoot> publishedDataSourcesForProject = api.getPublishedDataSourcesByProject(selectedProject);
                    publishedDataSourcesForProjects.addAll(publishedDataSourcesForProject.stream().filter(Predicate.not(pds -> existingGraphQLDatasourceIds.contains(pds.getId()))).toList());
                    List<TableauIdentifiableObject> publishedDataSourcesViaRESTForProject = api.getPublishedDataSourcesViaRESTByProject(site.getId(), selectedProject);
                    restDataSources.addAll(publishedDataSourcesViaRESTForProject.stream().filter(Predicate.not(pds -> existingRestDatasourceIds.contains(pds.getId()))).toList());
                    existingGraphQLDatasourceIds.addAll(publishedDataSourcesForProject.stream().map(TableauIdentifiableObject::getId).toList());
                    existingRestDatasourceIds.addAll(publishedDataSourcesViaRESTForProject.stream().map(TableauIdentifiableObject::getId).toList());
                });
                publishedDataSources = publishedDataSourcesForProjects.toArray(new PublishedDataSourcesRoot[0]);
            } else {
                // The unfiltered fetch is site-wide, so sources from other sites are dropped by
                // comparing site luids.
                publishedDataSources = api.getPublishedDataSources()
                        .stream()
                        // Filter only the sites desired before cataloging
                        .filter(dataSource -> site.getId().equals(dataSource.getSite().getLuid()))
                        .toList()
                        .toArray(new PublishedDataSourcesRoot[0]);
                restDataSources.addAll(api.getPublishedDataSourcesViaREST(site.getId()));
            }

            log.debug("Found " + publishedDataSources.length + " published data sources.");

            log.debug("Found " + restDataSources.size() + " rest data sources.");

            catalogPublishedDataSources(publishedDataSources, restDataSources, baseUrl);
        }

        // Catalog relationships between published and embedded datasources
        if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.PublishedDataSource)
                && !exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.EmbeddedDataSource)) {
            // Combines both kinds by id so upstream references can point at either kind.
            // Collectors.toMap throws IllegalStateException if an id repeats within or across the
            // arrays.
            Map<String, DataSource> dsMap = Stream.concat(
                    Arrays.stream(embeddedDataSources)
                            .collect(Collectors.toMap(TableauIdentifiableObject::getId, Function.identity()))
                            .entrySet()
                            .stream(),
                    Arrays.stream(publishedDataSources)
                            .collect(Collectors.toMap(TableauIdentifiableObject::getId, Function.identity()))
                            .entrySet()
                            .stream())
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            // Create relationships between data sources
            dsMap.values()
                    .forEach(ds ->
                            ds
                                    .getUpstreamDatasources()
                                    .stream()
                                    // Ensure we have a record of the datasource
                                    .filter(uds -> dsMap.containsKey(uds.getId()))
                                    .forEach(uds -> {
                                        // An upstream source outside the combined map is skipped,
                                        // since only cataloged sources can be lineage targets.
                                        log.debug("Writing lineage relationship from " + ds.getResourceType() + " " + ds.getName() + " to " + dsMap.get(uds.getId()).getResourceType() + " " + dsMap.get(uds.getId()).getName());
                                        getModel().add(coinTableauObjectUri(ds, baseUrl), PROV.wasDerivedFrom, coinTableauObjectUri(dsMap.get(uds.getId()), baseUrl));
                                    }));

        } else if (!exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.PublishedDataSource)  // The user wants to exclude embedded OR published
                || !exclusions.contains(TableauCatalogCollectorConfiguration.Exclusion.EmbeddedDataSource)) {
            // Reached only when exactly one kind is excluded. Excluding both writes no warning,
            // since the else-if requires at least one kind present.
            log.warn(logMessageHandler.handleWarningMessage(CollectorExecutionMessageTypeEnum.Lineage, "User requested exclusion of embedded or published data sources, but not both. Lineage relationships between data sources will not be harvested."));
        }

        return new DataSourcesContainer(publishedDataSources, embeddedDataSources);
    }

    /**
     * Each embedded source is titled after itself and its workbook, and linked from the workbook
     * with embeds. The workbook is looked up in the map by the source's workbook luid.
     */
    private void catalogEmbeddedDataSources(EmbeddedDataSourcesRoot[] embeddedDatasources,
                                            Map<String, Workbook> workbookMap, URL baseUrl) {
        Stream.of(embeddedDatasources)
                .forEach(dataSource -> {
                    Workbook embeddor = workbookMap.get(dataSource.getWorkbook().getLuid());

                    log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging embedded data source " + dataSource.toLogString()
                            + " within workbook " + embeddor.toLogString()));

                    String dataSourceTitleLabel = dataSource.getName();  // for some reason dataSource.name is sometimes null

                    if (dataSourceTitleLabel == null) {
                        dataSourceTitleLabel = dataSource.getId();
                    }

                    // Example title: a source named "Orders" in workbook "Sales" becomes "Data
                    // Source Orders (embedded in Sales)". When the name is null, the id takes its
                    // place.
                    Resource dsResource = catalogTableauObject(dataSource, "Data Source " + dataSourceTitleLabel + " (embedded in " + embeddor.getName() + ")", DWEC.TableauEmbeddedDataSource, baseUrl);
                    addNullableStringLiteralToModel(dsResource, DCTerms.identifier, dataSource.getId(),true);
                    getModel().add(coinTableauObjectUri(embeddor, baseUrl), DWEC.embeds, dsResource);
                });
    }

    /**
     * Published sources are titled with the REST name when available, falling back to the GraphQL
     * name, and get their description.
     */
    @VisibleForTesting
    void catalogPublishedDataSources(PublishedDataSourcesRoot[] publishedDatasources, List<TableauIdentifiableObject> restDataSources, URL baseUrl) {

        // Keyed by REST id. toMap throws on a repeated id.
        Map<String, String> publishedDataSourceNameLookup =
                restDataSources
                        .stream()
                        .collect(Collectors.toMap(TableauIdentifiableObject::getId, TableauIdentifiableObject::getName));

        Stream.of(publishedDatasources)
                .forEach(dataSource -> {

                    log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging published data source " + dataSource.toLogString()));

                    // Prefer the name from the REST API, falling back to the name from the GraphQL API
                    String nameFromGraphQl = dataSource.getName();
                    // The REST lookup uses the GraphQL source's luid, so the two APIs join on that
                    // value.
                    String nameFromRest = publishedDataSourceNameLookup.get(dataSource.getLuid());

                    Resource dsResource = catalogTableauObject(
                            dataSource,
                            nameFromRest != null ? nameFromRest : nameFromGraphQl,
                            DWEC.TableauPublishedDataSource,
                            baseUrl);

                    // Catalog description
                    addNullableStringLiteralToModel(dsResource, DCTerms.description, dataSource.getDescription());
                });
    }


    /**
     * Called for each listed project and again by associateProjectContainer for every workbook and
     * view that names one. Minting is deterministic, so repeats write the same statements.
     */
    @VisibleForTesting
    Resource catalogProject(Project project, URL baseUrl){

        Resource projectResource = null;

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging project " + project.toLogString()));

        projectResource = catalogTableauObject(project, DWEC.TableauProject, baseUrl);

        // Blank descriptions are skipped, unlike the nullable helper used elsewhere.
        addNonBlankStringLiteralToModel(projectResource, DCTerms.description, project.getDescription());

        return projectResource;
    }

    /**
     * Writes the metric's common statements, owner, dates and a source resource holding its
     * webpage URL.
     */
    private void catalogMetric(Metric metric, URL baseUrl){

        Resource metricResource;

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging metric " + metric.toLogString()));

        metricResource = catalogTableauObject(metric, DWEC.TableauMetric, baseUrl);

        User owner = metric.getOwner();

        if (owner != null) {
            getModel().add(metricResource, DCTerms.creator, catalogTableauUser(owner, baseUrl));
        }

        // Null timestamps add no date statement.
        Literal d = makeDateLiteral(metric.getCreatedAt());
        if (d != null) {
            getModel().add(metricResource, DCTerms.issued, d);
        }
        d = makeDateLiteral(metric.getUpdatedAt());
        if (d != null) {
            getModel().add(metricResource, DCTerms.modified, d);
        }
        // The source resource is written even when the URL was malformed, and then it carries no
        // externalUrl.
        getModel().add(metricResource, DWEC.source, makeMetricExternalResource(metric, baseUrl));
    }

    /**
     * Catalogs one view, dashboard or sheet with its owner, dates, source URL, project, counts,
     * tags, workbook link and, when requested, a preview image. The RDF type comes from the view
     * itself.
     */
    @VisibleForTesting
    Resource catalogView(View view, Map<String, Workbook> workbookMap,
                         boolean catalogImages, URL baseUrl, Site site){

        Resource viewResource;

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging view (" + view.getResourceType().getResourcePrefix() + ") " + view.toLogString()));

        viewResource = catalogTableauObject(view, view.getDwecTypeResource(), baseUrl);

        User owner = view.getOwner();

        if(owner != null){
            getModel().add(viewResource, DCTerms.creator, catalogTableauUser(owner, baseUrl));
        }

        Literal d = makeDateLiteral(view.getCreatedAt());
        if (d != null) {
            getModel().add(viewResource, DCTerms.issued, d);
        }
        d = makeDateLiteral(view.getUpdatedAt());
        if (d != null) {
            getModel().add(viewResource, DCTerms.modified, d);
        }
        getModel().add(viewResource, DWEC.source, makeViewExternalResource(view, baseUrl, site));

        // Also catalogs the view's project, if any, and links the view to it.
        associateProjectContainer(view.getProject(), viewResource, baseUrl);

        // The favorites count is always written. The view count is written only when usage data
        // was returned.
        getModel().add(viewResource, getLocalProperty("numFavorites"), getModel().createTypedLiteral(view.getFavoritesTotal()));

        Usage usage = view.getUsage();

        if(usage != null){
            getModel().add(viewResource, getLocalProperty("numViews"), getModel().createTypedLiteral(usage.getTotalViewCount()));
        }

        // Catalog the tags for this view.  This will not create an individual
        // resource for each tag; tags are just literal strings associated with the view
        Arrays.stream(view.getTags().getTag()).forEach(tag -> addNullableStringLiteralToModel(viewResource, DWEC.textTag, tag.getLabel()));

        // Associate this view with its workbook
        Workbook workbook = workbookMap.get(view.getWorkbook().getId());
        // An unknown workbook id only logs, so the view stays cataloged without isPartOf.
        if(workbook != null){
            Resource workbookResource = coinTableauObjectUri(workbook, baseUrl);
            getModel().add(viewResource, DCTerms.isPartOf, workbookResource);
        } else {
            log.info(logMessageHandler.handleInfoMessage("No workbook found for view " + view.getName()));
        }

        // The image is stored inline as a PNG data URL on its own resource and attached to both
        // the view and its workbook.
        if(catalogImages){

            // Make a resource for the preview image
            Resource previewImageResource = makeViewPreviewImage(view, baseUrl);

            // And associate it with the view
            getModel().add(viewResource, DWEC.previewImage, previewImageResource);

            // Get View Image
            byte[] previewImageBits = view.getPreviewImage();
            // Convert to base64 string and associate directly with the preview image resource
            getModel().add(
                    previewImageResource,
                    DWEC.externalUrl,
                    ResourceFactory.createTypedLiteral(makeDataUrl(previewImageBits), XSDDatatype.XSDanyURI));

            // And associate the preview image with the workbook as well
            Workbook parentWorkbook = workbookMap.get(view.getWorkbook().getId());

            // The workbook is looked up a second time. When it is missing, the image stays
            // attached to the view only.
            if (parentWorkbook != null) {

                Resource workbookResource = coinTableauObjectUri(parentWorkbook, baseUrl);
                getModel().add(workbookResource, DWEC.previewImage, previewImageResource);

            } else {
                logWarnings(log, "View " + view.getId() + " found no matching workbook");
            }
        }

        return viewResource;
    }

    /**
     * Base64-encodes the bytes after a fixed PNG prefix. For example, bytes {1,2,3} give
     * "data:image/png;base64,AQID".
     */
    private String makeDataUrl(byte[] data) {
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(data);
    }

    private Resource makeMetricExternalResource(Metric metric, URL baseUrl){

        // Wrapping the metric with the ExternalUrl type gives the source resource its own IRI,
        // distinct from the metric's, while sharing its id.
        Resource externalUrlResource = coinTableauObjectUri(new ResourceTableauObject(metric, TableauResourceType.ExternalUrl), baseUrl);
        getModel().add(externalUrlResource, RDF.type, DWEC.ExternalResource);
        try {
            getModel().add(
                    externalUrlResource,
                    DWEC.externalUrl,
                    RdfUtil.makeAnyUriLiteral(getModel(), metric.getWebpageUrl()));
        } catch(MalformedURLException mfe){
            logWarnings(log, "Unable to create external url resource for metric " + metric.getId() + ", attempted url was " + metric.getWebpageUrl());
        }

        return externalUrlResource;
    }

    /**
     * The ExternalUrl and PreviewImage wrappers of the same view mint different IRIs, so a view's
     * source and image never collide.
     */
    private Resource makeViewPreviewImage(View view, URL baseUrl) {

        Resource previewImageResource = coinTableauObjectUri(new ResourceTableauObject(view, TableauResourceType.PreviewImage), baseUrl);
        getModel().add(previewImageResource, RDF.type, DWEC.Image);

        return previewImageResource;
    }

    private Resource makeViewExternalResource(final View view, URL baseUrl, Site site) {

        Resource externalUrlResource = coinTableauObjectUri(new ResourceTableauObject(view, TableauResourceType.ExternalUrl), baseUrl);
        getModel().add(externalUrlResource, RDF.type, DWEC.ExternalResource);

        // The display URL is built from the configured base URL string, not from the parsed URL
        // argument.
        String url = makeViewTableauUrl(view, site, tableauCatalogCollectorConfiguration.getBaseUrl());

        try {
            getModel().add(
                    externalUrlResource,
                    DWEC.externalUrl,
                    RdfUtil.makeAnyUriLiteral(getModel(), url));
        } catch(MalformedURLException mfe){
            logWarnings(log, "Unable to create external url resource for view " + view.getId() + ", attempted url was " + url);
        }

        return externalUrlResource;
    }

    /**
     * Concatenates the display root, "#", the site portion and "views/" with the view's content
     * URL after removing its first "/sheets". For example, site "finance" and content
     * "Sales/sheets/Region" give root + "#/site/finance/views/Sales/Region".
     */
    @VisibleForTesting
    static String makeViewTableauUrl(View view, Site site, String baseUrl) {
        return makeObjectDisplayUrl(baseUrl)
            + "#" + getSitePortionOfObjectUrl(site)
            + "views/"
            // Sometimes include redundant "Sheets" portion of path, remove if it exists
            + view.getContentUrl().replaceFirst("/sheets", "");
    }

    private static String getSitePortionOfObjectUrl(Site site) {
        // For the default site: /#/views/$VIEWNAME
        // For other sites: /#/site/$SITENAME/views/$VIEWNAME
        String sitePortion = "/";
        // Only an empty content URL counts as the default site.
        if (!"".equals(site.getContentUrl())) {
            sitePortion = "/site/" + site.getContentUrl() + "/";
        }
        return sitePortion;
    }

    /**
     * Rewrites the workbook's webpage URL to sit under the configured display root. Only the
     * scheme and host are used to build the match pattern, so a different host in the raw URL
     * would keep its full text after the root.
     */
    private Resource makeWorkbookExternalResource(final Workbook workbook, URL baseUrl){

        Resource externalUrlResource = coinTableauObjectUri(new ResourceTableauObject(workbook, TableauResourceType.ExternalUrl), baseUrl);
        getModel().add(externalUrlResource, RDF.type, DWEC.ExternalResource);

        String rawUrl = workbook.getWebpageUrl();

        try {
            URL rawUrlObject = new URL(rawUrl);
            // The pattern drops the scheme, host and any port up to the first slash and keeps the
            // rest. For example, a raw URL with path "#/workbooks/12" becomes the display root
            // followed by "#/workbooks/12".
            String regex = "^" + rawUrlObject.getProtocol() + "://" + rawUrlObject.getHost() + "[^/]*/(.+)";
            String url = makeObjectDisplayUrl(tableauCatalogCollectorConfiguration.getBaseUrl()) + rawUrl.replaceFirst(regex, "$1");

            getModel().add(
                    externalUrlResource,
                    DWEC.externalUrl,
                    RdfUtil.makeAnyUriLiteral(getModel(), url));
        } catch(MalformedURLException mfe){
            logWarnings(log, "Unable to create external url resource for workbook " + workbook.getId() + ", attempted url was " + rawUrl);
        }

        return externalUrlResource;
    }

    @VisibleForTesting
    static String makeObjectDisplayUrl(String apiBaseUrl) {
        // Strips the API path from the base url, keeping a trailing "/"
        return apiBaseUrl.replaceFirst("(^http.+)/api/.+", "$1") + "/";
    }

    /**
     * The timestamp is read as UTC and converted to a calendar, so the model stores it as a typed
     * date-time literal. Returns null for a null input.
     */
    private Literal makeDateLiteral(LocalDateTime d) {
        return d == null ? null : getModel().createTypedLiteral(GregorianCalendar.from(d.atZone(ZoneOffset.UTC)));
    }

    /**
     * Writes the workbook's common statements, owner, dates, project, source URL, non-blank
     * description and tags. catalogAndMapWorkbooks calls this before any view is cataloged.
     */
    @VisibleForTesting
    Resource catalogWorkbook(Workbook workbook, URL baseUrl){

        Resource workbookResource;

        log.info(logMessageHandler.handleCollectorStatusMessage("Cataloging workbook " + workbook.toLogString()));

        workbookResource = catalogTableauObject(workbook, DWEC.TableauWorkbook, baseUrl);


        User owner = workbook.getOwner();

        if (owner != null) {
            getModel().add(workbookResource, DCTerms.creator, catalogTableauUser(owner, baseUrl));
        }

        Literal d = makeDateLiteral(workbook.getCreatedAt());
        if (d != null) {
            getModel().add(workbookResource, DCTerms.issued, d);
        }
        d = makeDateLiteral(workbook.getUpdatedAt());
        if (d != null) {
            getModel().add(workbookResource, DCTerms.modified, d);
        }

        // The project is cataloged through the same call used for listed projects, so a workbook
        // in an unlisted project still gets that project's resource.
        associateProjectContainer(workbook.getProject(), workbookResource, baseUrl);

        getModel().add(workbookResource, DWEC.source, makeWorkbookExternalResource(workbook, baseUrl));

        addNonBlankStringLiteralToModel(workbookResource, DCTerms.description, workbook.getDescription());

        // Catalog the tags for this workbook.  This will not create an individual
        // resource for each tag; tags are just literal strings associated with the workbook
        Arrays.stream(workbook.getTags().getTag()).forEach(tag -> addNullableStringLiteralToModel(workbookResource, DWEC.textTag, tag.getLabel()));


        return workbookResource;
    }
    /**
     * Writes an inProject name literal and an isPartOf link. A null project writes nothing.
     */
    @VisibleForTesting
    void associateProjectContainer(Project container, Resource containedResource, URL baseUrl) {
        if (container != null) {
            addNullableStringLiteralToModel(containedResource, getLocalProperty("inProject"), container.getName());
            getModel().add(containedResource, DCTerms.isPartOf,
                    catalogProject(container, baseUrl));
        }
    }

    /**
     * Reuses an agent that already holds this account name when exactly one statement matches.
     * Otherwise it creates a new blank agent node. Name and email are added each time, and the
     * account IRI is minted from the user, so the same user always has the same account.
     */
    @VisibleForTesting
    Resource catalogTableauUser(User user, URL baseUrl){
        Resource userResource = null;
        if(user != null){
            // No match and an ambiguous match both return null, and either way a new agent is
            // created.
            userResource = findUserBlankNode(user);
            if(userResource != null){
                // No-op; user already exists
            }else {
                // Create a new blank node
                log.debug("Creating new resource for user " + user.getName());
                userResource = getModel().createResource();
                getModel().add(userResource, RDF.type, DWEC.Agent);
            }
            // Add the user name and email address
            addNullableStringLiteralToModel(userResource, FOAF.name, user.getFullName());
            addNullableStringLiteralToModel(userResource, FOAF.mbox, user.getEmail());
            // Create the owner account resource
            Resource accountResource = coinTableauObjectUri(user, baseUrl);
            getModel().add(accountResource, RDF.type, FOAF.OnlineAccount);
            addNullableStringLiteralToModel(accountResource, FOAF.accountName, user.getName());
            // The account homepage is the protocol, host and port root of the API URL.
            addNullableStringLiteralToModel(accountResource, FOAF.accountServiceHomepage, getUrlRoot(baseUrl));
            // And link account to the user
            getModel().add(userResource, FOAF.account, accountResource);
        }

        return userResource;
    }

    /**
     * Finds the agent for an account by name through a CONSTRUCT query on the shared model. The
     * name is escaped into the query string, and a null name becomes the text "null".
     */
    private Resource findUserBlankNode(User user) {
        final String QUERY = "prefix foaf:   <http://xmlns.com/foaf/0.1/> " +
                 "prefix rdf:   <http://www.w3.org/1999/02/22-rdf-syntax-ns#> " +
                 "prefix dwec:  <https://dwec.data.world/v0/> " +

        "CONSTRUCT {?s ?p ?o} " +
                "WHERE {  ?s a dwec:Agent . " +
                " ?s foaf:account ?o . " +
                " ?o foaf:accountName \"" + escapeSparqlString(String.valueOf(user.getName())) + "\" .  ?s ?p ?o . }";

        // The constructed statements have the agent as subject and the account as object. More
        // than one means several agents, or several links, claim this account name.
        Model resultModel = RdfUtil.executeSparqlQuery(QUERY, getModel());

        List<Triple> results =  resultModel.getGraph().find().toList();

        Resource ret = null;
        if(results.size() > 1 ){
            logWarnings(log,"Multiple nodes exist for Tableau account " + user.getName());
        } else if( results.size() == 1){
            Node subject = results.get(0).getSubject();
            // A blank node is rebuilt from its label so the returned resource is the same node
            // already in the model. A named subject is reused by URI, with a warning.
            if (subject.isBlank()){
                AnonId anonId = new AnonId(subject.getBlankNodeLabel());
                ret = getModel().createResource(anonId);
                log.debug("Found existing blank node for user "+user.getName());
            } else {
                ret = getModel().createResource(subject.getURI());
                logWarnings(log,"Non-blank existing node found for user "+user.getName());
            }
        }
        return ret;
    }

    // Escapes a value for use inside a double-quoted SPARQL string literal
    private static String escapeSparqlString(String value) {
        // Backslashes are escaped first. Doing it later would double the backslashes added for
        // quotes. For example, a"b becomes a\"b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    // Catalog related (adds DWEC properties)

    /**
     * <p>
     * Convenience method to create a resource for a TableauObject.  It adds
     * the type implied by the object, as well as Dublin Core attributes and
     * a catalog record.
     * </p>
     *
     * @param object
     * @param dwecTypeResource
     *
     * @return The created resource
     */
    private Resource catalogTableauObject(TableauObject object, Resource dwecTypeResource, URL baseUrl){
        // Uses the object's own name as title. Callers needing another title use the four-argument
        // overload.
        return this.catalogTableauObject(object, object.getName(), dwecTypeResource, baseUrl);
    }

    /**
     * Every cataloged Tableau object gets a catalog record, an identifier, a title and a type.
     * Both the record IRI and the object IRI come from the mint, keyed by agent, URL root and
     * object, so calling this again writes the same statements.
     */
    private Resource catalogTableauObject(TableauObject object, String title, Resource dwecTypeResource, URL baseUrl){

        String urlRoot = getUrlRoot(baseUrl);
        Resource objectRecordResource = getMint().coinTableauObjectRecordUri(getCatalogName(), getAgent(), getCollectorContext(), urlRoot, object);
        Resource objectResource = coinTableauObjectUri(object, baseUrl);

        createCatalogRecord(objectRecordResource, objectResource);
        addNullableStringLiteralToModel(objectResource, DCTerms.identifier, object.getId(), true);
        addNullableStringLiteralToModel(objectResource, DCTerms.title, title);

        // Declare the type of the object according to the passed resource
        getModel().add(objectResource, RDF.type, dwecTypeResource);

        return objectResource;
    }

    /**
     * All references to Tableau objects go through here. Linking code can therefore coin an IRI
     * without re-cataloging and get the resource catalogTableauObject created.
     */
    private Resource coinTableauObjectUri(TableauObject object, URL baseUrl){
        return getMint().coinTableauObjectUri(getAgent(), getCollectorContext(), getUrlRoot(baseUrl), object);
    }

    /**
     * Always null, so every minted IRI and asset in this collector is built without a context.
     */
    private String getCollectorContext(){
        return null;
    }

    /**
     * Keeps the protocol and host, plus the port only when the URL states one. For example, a base
     * on port 8443 gives a root ending ":8443", and a base without a port gives no port suffix.
     */
    private String getUrlRoot(URL url){

        return url.getProtocol() + "://" +
                url.getHost() +
                (url.getPort() != -1 ? ":" + url.getPort() : "");
    }

    /**
     * A readable site name is reduced to letters, digits, hyphens and underscores and tried as a
     * content URL. If that yields no auth response, the default site is used. For example, "My
     * Site!" is tried as "MySite". An id-like or null identifier goes straight to the default
     * site.
     */
    protected void authenticateBaseSite(String siteIdentifier, String username, String password, String pat, String patSecret) {
        if (siteIdentifier != null && !matchesLuidPattern(siteIdentifier)) {
            // Authenticate to that particular site, using the site name
            String contentUrl = siteIdentifier.replaceAll("[^A-Za-z0-9-_]","");
            log.debug("Authenticating to the site " + siteIdentifier + " using contentUrl " + contentUrl);
            api.auth(username, password, pat, patSecret, contentUrl);
            if (api.getCurrentAuthResponse() == null) {
                // authenticating as base site maybe
                log.info(logMessageHandler.handleInfoMessage(CollectorExecutionMessageTypeEnum.Authentication, "Authentication was unsuccessful when using site contentUrl=\"" + contentUrl + "\", authenticating to the default site using contentUrl=\"\""));
                api.auth(username, password, pat, patSecret);
            }
        } else {
            api.auth(username, password, pat, patSecret);
        }
    }

    /**
     * The length check comes first, so the regex runs only for 36-character identifiers.
     */
    private boolean matchesLuidPattern(String siteIdentifier) {
        return siteIdentifier.length() == 36 && LUID_PATTERN.matcher(siteIdentifier).matches();
    }

    /**
     * Wraps an object with another resource type so the mint gives a separate IRI, such as for a
     * source URL or preview image, while keeping the source object's id.
     */
    private static class ResourceTableauObject implements TableauObject {

        private final TableauObject sourceObject;
        private final TableauResourceType resourceType;

        public ResourceTableauObject(TableauObject sourceObject, TableauResourceType resourceType){
            this.sourceObject = sourceObject;
            this.resourceType = resourceType;
        }

        @Override
        public String getId() {
            return sourceObject.getId();
        }

        @Override
        public String getName() {
            // Has no name of its own, so resources minted from the wrapper carry no title.
            return null;
        }

        @Override
        public TableauResourceType getResourceType() {
            return this.resourceType;
        }
    }

    @Override
    protected Set<CollectorType> getCollectorTypes() {
        // Returns the same shared immutable set on every call.
        return COLLECTOR_TYPES;
    }

    @Override
    protected final String getCollectorTitle() {
        return COLLECTOR_TITLE;
    }
}
