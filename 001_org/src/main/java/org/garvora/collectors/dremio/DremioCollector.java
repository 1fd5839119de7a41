/*
 * Catalogs a Dremio instance over Arrow Flight SQL JDBC and, when an API server is configured,
 * walks the Dremio REST catalog to add virtual datasets as views and dataset-to-dataset lineage.
 * Catalog walking happens in postConvert: it authenticates once, lists top-level catalog entries,
 * skips sources, and recurses through folders with catalogDremioCatalog. Each dataset that passes
 * the schema filter goes to catalogVirtualDataset if it is virtual, and to extractLineageDetails
 * unless lineage is disabled. All of these write into the shared model returned by
 * getCatalogModel. Schema names come from the entry path joined with dots, and that derivation
 * drives both the filter and the minted resource names.
 */
package org.garvora.collectors.dremio;

import com.codahale.metrics.MetricRegistry;
import com.google.common.annotations.VisibleForTesting;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.dremio.model.CatalogDetails;
import org.garvora.collectors.dremio.model.GraphModel;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.external_ontologies.PROV;
import org.garvora.kos.Database;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.DatabaseView;
import org.garvora.mint.MintFactory;
import org.garvora.util.InstrumentationUtil;

/**
 * Catalog a Dremio database.
 */
@Slf4j
public class DremioCollector extends AbstractJdbcCollector<DremioConfig> {

    /**
     * Value of a catalog entry's type that marks a folder to recurse into.
     */
    private static final String CONTAINER = "CONTAINER";
    /**
     * Entry type for datasets; lineage keeps only parents with this type.
     */
    private static final String DATASET = "DATASET";
    /**
     * Dataset type for a view; it picks view or table IRIs and decides whether an entry is
     * catalogued as a view.
     */
    private static final String VIRTUAL = "VIRTUAL";

    public DremioCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model) {
        super(connectionFactory, metrics, model);
    }

    /**
     * Deliberately empty, so this collector registers no extra prefixes.
     */
    @Override
    protected void setNamespacePrefixes() {
        // Do nothing
    }

    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        return getCollectorOntologyIndividualsInFile("dremio-collector-ontology-individuals.ttl");
    }

    @Override
    public JdbcDialect getJdbcDialect() {
        // The SQL dialect is a fresh anonymous instance on every call, with Dremio's type-name
        // groups and double-quote identifier quoting.
        return new JdbcDialect() {
            @Override
            public Set<String> getIntegralTypes() {
                return Set.of("INTEGER", "BIGINT", "SMALLINT");
            }

            @Override
            public Set<String> getFractionalTypes() {
                return Set.of("FLOAT", "DOUBLE", "DECIMAL", "NUMERIC");
            }

            @Override
            public Set<String> getStringTypes() {
                return Set.of("CHAR", "VARCHAR", "BINARY", "VARBINARY");
            }

            @Override
            public String quoteId(String identifier) {
                // Wraps the identifier in double quotes with no other change.
                return "\"" + identifier + "\"";
            }

            @Override
            public String createQualifiedTableName(String databaseName, String databaseSchema, String tableName) {
                // The database name is ignored, so the qualified name is built from the quoted
                // schema and table alone.
                return quoteId(databaseSchema, tableName);
            }
        };
    }

    @Override
    protected Set<String> getAllDatabases(DremioConfig config) throws SQLException {
        InstrumentationUtil.start("get all databases");
        Set<String> ret = new HashSet<>();
        // Connects with no database selected and runs "show databases", taking the first column of
        // each row. The set collapses duplicate names.
        try (ResilientConnection connection = connect(config, null); Statement s = connection.getConnection().createStatement(); ResultSet rs = s.executeQuery("show databases")) {
            while (rs.next()) {
                ret.add(rs.getString(1));
            }
        } finally {
            InstrumentationUtil.end();
        }
        return ret;
    }

    @Override
    protected String getSchemaName(ResilientConnection connection) throws SQLException {
        // Determine schema name
        String schemaName = null;
        Connection conn = connection.getConnection();
        // Only the first row of "show SCHEMAS" is used. The result stays null when the query
        // returns no rows.
        try (Statement s = conn.createStatement(); ResultSet rs = s.executeQuery("show SCHEMAS")) {
            if (rs.next()) {
                schemaName = rs.getString(1);
            }
        }
        return schemaName;
    }

    @Override
    protected String getMetadataDatabasePatternValue(String connectionDatabaseName) {
        // Returns null, so no database pattern value is supplied for metadata lookups.
        return null;
    }

    @Override
    protected void postConvert(DremioConfig config, ResilientConnection connection, DatabaseAsset databaseAsset,
                               Map<String, Map<String, Set<String>>> schemaTableColumnMap, MintFactory mintFactory) {
        // If the Dremio API URL is provided, harvest the Dremio catalog
        if (StringUtils.isNotBlank(config.getApiServer())) {
            // API harvesting uses the configured user and password, plus the retry and timeout
            // settings from the command's API options.
            getEventReporter().reportInfo("Dremio API server is configured, proceeding with Dremio catalog and lineage collection.");
            DremioApi api = new DremioApi(config.getApiServer(), config.getMaxRetries(), config.getRetryDelay(), 
                                        config.getConnectTimeoutMs(), config.getReadTimeoutMs(), getEventReporter());
            // If authentication yields no token, nothing is harvested and the method ends quietly.
            String dremioApiToken = api.auth(config.getUser(), config.getPassword());
            if (dremioApiToken != null) {
                // Call the Dremio Catalog API to get the catalog
                List<CatalogDetails> catalogs = api.getCatalogs(dremioApiToken);
                if (catalogs != null) {
                    catalogs.forEach(catalog -> {
                        String containerType = catalog.getContainerType();
                        // The return inside the lambda only moves on to the next catalog entry, so
                        // every SOURCE container is skipped while spaces and homes are walked.
                        if ("SOURCE".equals(containerType)) {
                            // Source containers are skipped
                            return;
                        } 
                        // Each non-source catalog is walked for the database being harvested.
                        catalogDremioCatalog(api, config, mintFactory, catalog, databaseAsset.getName(), dremioApiToken);
                    });
                }
            }
        } else {
            getEventReporter().reportWarning("Dremio API server is not configured, skipping harvesting of Dremio catalog and lineage.");
        }
    }


    @VisibleForTesting
    protected void catalogDremioCatalog(DremioApi api, DremioConfig config, MintFactory mintFactory,
                                        CatalogDetails catalog, String databaseName, String dremioApiToken) {
        // Fetches the entry's details by id, so a single recursion step costs one API call, plus
        // more for each virtual dataset and lineage lookup. A null response ends this branch.
        CatalogDetails catalogDetails = api.getCatalogDetails(dremioApiToken, catalog.getId());

        if (catalogDetails != null) {
            catalogDetails.getChildren().forEach(catalogChildEntry -> {
                List<String> path = catalogChildEntry.getPath();
                // Entries without a path cannot give a schema or table name, so they are skipped.
                if (path == null || path.isEmpty()) {
                    return;
                }

                // Any type other than CONTAINER is treated as a dataset here. Virtual-ness is
                // checked separately below.
                boolean isContainer = catalogChildEntry.getType().equals(CONTAINER);
                // Folders use their whole path, so [space, folder] gives "space.folder". Datasets
                // drop the last element, so [space, folder, v] also gives "space.folder" and both
                // meet the filter under the same name.
                String derivedSchemaName = deriveSchemaNameFromPath(path, isContainer);

                // The filter is checked before recursing, so a folder neither inside nor above the
                // configured schemas is never opened.
                if (shouldHarvestSchemaFromPath(config, derivedSchemaName)
                        || (isContainer && isAncestorOfConfiguredSchema(config, derivedSchemaName))) {
                    if (isContainer) {
                        log.debug("Catalog {} is of type CONTAINER (folder), checking in folder", catalogChildEntry.getId());
                        // This is a container type - traverse deeper
                        catalogDremioCatalog(api, config, mintFactory, catalogChildEntry, databaseName, dremioApiToken);
                    } else {
                        // This is a dataset type
                        String datasetId = catalogChildEntry.getId();
                        getEventReporter().reportInfo("Cataloging dataset %s, path: %s".formatted(datasetId, catalogChildEntry.getPath()));

                        // Only virtual datasets are added as views. Physical datasets get no
                        // resources here but still take part in lineage.
                        if (isVirtualDataset(catalogChildEntry)) {
                            catalogVirtualDataset(config, mintFactory, databaseName, catalogChildEntry.getId(), api, dremioApiToken);
                        }

                        if (config.isDisableLineage()) {
                            log.debug("Lineage collection is disabled, skipping lineage for {}", catalogDetails.getId());
                        } else {
                            // These two values are only logged. extractLineageDetails computes its
                            // own paths.
                            String fullChildPath = deriveSchemaNameFromPath(path, false);
                            String childTable = path.get(path.size() - 1);
                            log.debug("Fetching lineage for {}, path - {}, table - {}", catalogDetails.getId(), fullChildPath, childTable);
                            extractLineageDetails(api, config, mintFactory, catalogChildEntry, databaseName, dremioApiToken);
                        }
                    }
                } else {
                    log.debug("Skipping dataset with path {} - schema '{}' does not match configured filter", path, derivedSchemaName);
                }
            });
            // Logged once for each container processed, including every nested folder.
            log.debug("Completed lineage for {}", catalogDetails.getId());
        }
    }

    /**
     * Null-safe: an entry missing either its type or its dataset type is not treated as virtual.
     */
    private boolean isVirtualDataset(CatalogDetails catalogDetails) {
        return catalogDetails.getType() != null
            && catalogDetails.getType().equals(DATASET)
            && catalogDetails.getDatasetType() != null
            && catalogDetails.getDatasetType().equals(VIRTUAL);
    }

    /**
     * Derives schema name from the path: for folders the whole path joined with dots, for datasets the path without its
     * last element (keeping at least the first element) joined with dots.
     *
     * @param path        The identified full path of the dataset
     * @param isContainer Whether the dataset is a folder or a dataset itself
     * @return The schema prefix derived from the path
     */
    private String deriveSchemaNameFromPath(List<String> path, boolean isContainer) {
        // Math.max keeps at least one element, so the dataset path [a] gives "a" instead of an
        // empty string, and [a, b, c] gives "a.b".
        return isContainer ? String.join(".", path) : String.join(".", path.subList(0, Math.max(1, path.size() - 1)));
    }

    /**
     * With no configured schemas, everything is harvested. Otherwise a schema matches exactly or
     * as a dotted prefix: "sales" accepts "sales" and "sales.q1" but not "salesx".
     */
    private boolean shouldHarvestSchemaFromPath(DremioConfig config, String derivedSchemaName) {
        List<String> configuredSchemas = config.getSchema();
        boolean result = configuredSchemas == null || configuredSchemas.isEmpty()
            || configuredSchemas.stream().anyMatch(configuredSchema ->
                derivedSchemaName.equals(configuredSchema) || derivedSchemaName.startsWith(configuredSchema + ".")
            );
        return result;
    }

    /**
     * True when a configured schema lies below the given folder, so the folder must be opened.
     */
    private boolean isAncestorOfConfiguredSchema(DremioConfig config, String derivedSchemaName) {
        List<String> configuredSchemas = config.getSchema();
        return configuredSchemas != null
            && configuredSchemas.stream().anyMatch(configuredSchema -> configuredSchema.startsWith(derivedSchemaName + "."));
    }

    private void catalogVirtualDataset(DremioConfig config, MintFactory mintFactory, String databaseName, 
                                        String virtualDatasetId, DremioApi api, String dremioApiToken) {
        getEventReporter().reportInfo("Dremio catalog %s is of type VIRTUAL_DATASET (view), will be added to the output catalog".formatted(virtualDatasetId));
        // Details are fetched again by id because the child entry from the listing is not used for
        // the view's SQL or fields. A null response adds nothing.
        CatalogDetails virtualDatasetDetails = api.getCatalogDetails(dremioApiToken, virtualDatasetId);

        if (virtualDatasetDetails == null) {
            return;
        }

        // init
        DatabaseAsset databaseAsset = DatabaseAsset.builder()
                .context(config.getContext())
                .subContext(StringUtils.isNotBlank(config.getEnvironment()) ? config.getEnvironment() : config.getSubContext())
                .location(getDatabaseLocation(config))
                .id(extractDatabaseId(databaseName, config.getDatabaseId()))
                .name(databaseName)
                .build();

        // A generator is created per view on the shared catalog model and the configured IRI base.
        final KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());

        // add schema
        String schemaName = deriveSchemaNameFromPath(virtualDatasetDetails.getPath(), false);
        // The database and schema are generated again for every view, and the hasSchema triple
        // links them each time.
        Database database = generateDatabase(generator, databaseAsset, mintFactory, config);
        DatabaseSchema databaseSchema = generateDatabaseSchema(generator, databaseAsset, schemaName, mintFactory, config);
        databaseSchema.title(schemaName).localId(schemaName);
        addToCatalog(databaseSchema);
        getCatalogModel().add(database.getWrappedResource(), KosTerms.hasSchema, databaseSchema.getWrappedResource());

        // add database view - note here view and table are used as synonyms in the kOS ontology.
        String viewName = virtualDatasetDetails.getPath().get(virtualDatasetDetails.getPath().size() - 1);
        DatabaseView databaseView = generateDatabaseView(generator, databaseAsset, schemaName, viewName, mintFactory, config);
        // The view keeps the dataset's SQL as its definition text.
        databaseView.definitionSql(virtualDatasetDetails.getSql())
                .title(viewName)
                .localId(viewName);
        addToCatalog(databaseView);
        getCatalogModel().add(databaseSchema.getWrappedResource(), KosTerms.hasTable, databaseView.getWrappedResource());

        // Each field becomes a column linked to the view. A field without a type gets only a title
        // and local id, with no type name or JDBC type.
        virtualDatasetDetails.getFields().forEach(column -> {
            String columnName = column.getName();
            DatabaseColumn databaseColumn = generateDatabaseColumn(generator, databaseAsset, schemaName, viewName, columnName, mintFactory, config);
            if (column.getType() != null) {
                databaseColumn.columnTypeName(column.getType().getName());
                // The JDBC type is found by mapping the Dremio type name through getJDBCType (no
                // reported type, so the name decides), then through JDBC_TYPE_MAP.
                databaseColumn.hasJdbcType(JDBC_TYPE_MAP.get(getJDBCType(column.getType().getName(), Types.OTHER)));
            }
            databaseColumn.title(columnName).localId(columnName);
            addToCatalog(databaseColumn);
            getCatalogModel().add(databaseView.getWrappedResource(), KosTerms.hasColumn, databaseColumn.getWrappedResource());
        });
    }

    private void extractLineageDetails(DremioApi api, DremioConfig config, MintFactory mintFactory, CatalogDetails catalogChildEntry, 
                                       String databaseName, String dremioApiToken) {
        // Goes through getCatalogLineageDetails, so a null api gives no lineage instead of
        // failing.
        GraphModel dremioLineageGraph = getCatalogLineageDetails(api, catalogChildEntry.getId(), dremioApiToken);
        List<String> path = catalogChildEntry.getPath();

        // A dataset with no parents adds no lineage triples.
        if (dremioLineageGraph == null || dremioLineageGraph.getParents() == null 
                || dremioLineageGraph.getParents().isEmpty()) {
            return;
        }

        dremioLineageGraph.getParents().forEach(parent -> {
            // Include only lineage from dataset parents
            if (DremioCollector.DATASET.equals(parent.getType())) {
                // Unlike deriveSchemaNameFromPath, this plain subList join gives an empty schema
                // for a single-element path: [t] gives "" here, while the view cataloguing above
                // would use "t".
                String fullChildPath = path.subList(0, path.size() - 1).stream().map(Object::toString).collect(Collectors.joining("."));
                String childTable = path.get(path.size() - 1);
                String fullParentPath = parent.getPath().subList(0, parent.getPath().size() - 1).stream().map(Object::toString).collect(Collectors.joining("."));
                String parentTable = parent.getPath().get(parent.getPath().size() - 1);

                // init
                DatabaseAsset databaseAsset = DatabaseAsset.builder()
                        .context(config.getContext())
                        .subContext(StringUtils.isNotBlank(config.getEnvironment()) ? config.getEnvironment() : config.getSubContext())
                        .location(getDatabaseLocation(config))
                        .id(extractDatabaseId(databaseName, config.getDatabaseId()))
                        .name(databaseName)
                        .build();

                // Asset and generator are rebuilt for every parent, mirroring
                // catalogVirtualDataset so the resources use the same database asset values.
                final KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());

                log.debug("Determined path child path: {} parent path: {}", fullChildPath, fullParentPath);
                
                String parentIri;
                // Virtual parents resolve to view IRIs and all others to table IRIs. The child is
                // resolved the same way below, using its own dataset type.
                if (parent.getDatasetType().equals(VIRTUAL)) {
                    parentIri = getDatabaseViewIri(generator, databaseAsset, fullParentPath, parentTable, mintFactory, config);
                } else {
                    parentIri = getDatabaseTableIri(generator, databaseAsset, fullParentPath, parentTable, mintFactory, config);
                }
                String targetIri;
                if (catalogChildEntry.getDatasetType().equals(VIRTUAL)) {
                    targetIri = getDatabaseViewIri(generator, databaseAsset, fullChildPath, childTable, mintFactory, config);
                } else {
                    targetIri = getDatabaseTableIri(generator, databaseAsset, fullChildPath, childTable, mintFactory, config);
                }

                // One triple per dataset parent: child wasDerivedFrom parent. Resources are
                // created from the IRIs, so repeated calls add no duplicate triples to the model.
                getCatalogModel().add(getCatalogModel().createResource(targetIri), PROV.wasDerivedFrom, getCatalogModel().createResource(parentIri));
            }
        });
    }

    @VisibleForTesting
    GraphModel getCatalogLineageDetails(DremioApi api, String datasetId, String dremioApiToken) {
        // Kept separate and package-visible so tests can replace the lineage lookup.
        if (api != null) {
            return api.getCatalogLineageDetails(dremioApiToken, datasetId);
        }
        return null;
    }

    @Override
    public String generateJdbcUrl(DremioConfig config, String databaseName) {
        return String.format("jdbc:arrow-flight-sql://%s:%s/?useEncryption=%s", config.getHost(), config.getPort() != null ? config.getPort() : getDefaultPort(), config.isUseTls() ? "true" : "false");
    }

    @Override
    public Resource getDatabaseType() {
        return KosTerms.DB_TYPE_DREMIO;
    }

    @Override
    protected Set<String> getInformationSchemaNames() {
        // INFORMATION_SCHEMA is the only name reported as an information schema.
        return Collections.singleton("INFORMATION_SCHEMA");
    }

    @Override
    public String getCollectorName() {
        return "Dremio";
    }

}
