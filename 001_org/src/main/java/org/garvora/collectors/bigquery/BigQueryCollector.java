/*
 * Catalogs the BigQuery project of the service-account key: the project, each of its datasets
 * (description, location, labels), their tables and views (description, labels, columns with
 * their type, mode and policy tags) and their routines (functions and procedures with their
 * body). Views and materialized views keep their SQL, which is parsed into the lineage of their
 * columns (BigQueryTableLineageCatalogWriter); the tables a view reads are looked up through the
 * BigQuery API. A policy tag's name and description come from Data Catalog; a tag that cannot be
 * read is reported and the column keeps it under its resource name. Given a classification base
 * URL, the string and INT64 columns of each table are classified (JdbcColumnClassifier) with the
 * values of its first rows. A dataset that cannot be read is reported and the harvest goes on;
 * when the project's datasets cannot be listed the run fails.
 */
package org.garvora.collectors.bigquery;

import com.google.api.gax.rpc.ApiException;
import com.google.api.gax.rpc.StatusCode;
import com.google.cloud.bigquery.BigQuery;
import com.google.cloud.bigquery.BigQueryException;
import com.google.cloud.bigquery.Dataset;
import com.google.cloud.bigquery.DatasetId;
import com.google.cloud.bigquery.Field;
import com.google.cloud.bigquery.FieldValue;
import com.google.cloud.bigquery.FieldValueList;
import com.google.cloud.bigquery.MaterializedViewDefinition;
import com.google.cloud.bigquery.Routine;
import com.google.cloud.bigquery.Schema;
import com.google.cloud.bigquery.Table;
import com.google.cloud.bigquery.TableDefinition;
import com.google.cloud.bigquery.ViewDefinition;
import com.google.cloud.datacatalog.v1.PolicyTag;
import com.google.cloud.datacatalog.v1.PolicyTagManagerClient;
import com.google.common.base.Suppliers;
import com.google.common.collect.Streams;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AbstractKosCollector;
import org.garvora.BigQueryKosTerms;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.bigquery.BigqueryDatabaseColumn;
import org.garvora.bigquery.BigqueryDataset;
import org.garvora.bigquery.BigqueryLabel;
import org.garvora.bigquery.BigqueryLabelInstance;
import org.garvora.bigquery.BigqueryLabelInstanceIriParameters;
import org.garvora.bigquery.BigqueryLabelInstanceMint;
import org.garvora.bigquery.BigqueryLabelIriParameters;
import org.garvora.bigquery.BigqueryLabelMint;
import org.garvora.bigquery.BigqueryPolicyTag;
import org.garvora.bigquery.BigqueryProject;
import org.garvora.bigquery.BigqueryTable;
import org.garvora.collectors.bigquery.common.BigQueryCommonCollectorContext;
import org.garvora.collectors.bigquery.common.BigQueryOntologyUtil;
import org.garvora.collectors.bigquery.common.BigQueryTableLineageCatalogWriter;
import org.garvora.collectors.bigquery.common.BigQueryUtil;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.JdbcColumnClassifier;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.parsing.ColumnFinder;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.jdbc.parsing.SelectResultColumn;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.collectors.sdc.ClassificationAdapterFactory;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

/**
 * The fields below are set at the start of collectDetail and read by the helper methods, so those
 * methods work only during a run. The policyTags cache is never cleared, so it outlives a run on
 * the same instance.
 */
public class BigQueryCollector extends AbstractKosCollector<BigQueryCollectorConfig> {

    static final String COLLECTOR_NAME = "BigQuery";

    /**
     * Passed to lineageContext.getSqlParser as the parse timeout for each view's SQL.
     */
    private static final int LINEAGE_SQL_PARSING_TIMEOUT_SECONDS = 30;

    /**
     * The GoogleSQL types (as columnTypeName gives them) that classification knows.
     */
    static final JdbcDialect TYPES = new JdbcDialect() {
        @Override
        public Set<String> getIntegralTypes() {
            return Set.of("INT64");
        }

        @Override
        public Set<String> getFractionalTypes() {
            return Set.of("NUMERIC", "BIGNUMERIC", "FLOAT64");
        }

        @Override
        public Set<String> getStringTypes() {
            return Set.of("STRING");
        }
    };

    // The run under way.
    private BigQueryCollectorConfig config;
    private MintFactory mintFactory;
    private BigQuery bigQuery;
    /**
     * The key file's text. The lineage column finder passes it to BigQueryUtil to look up the
     * columns of the tables a view reads.
     */
    private String credentialJson;
    private String projectId;
    private BigQueryKosTerms.StatefulGenerator generator;
    /**
     * Set to the try-with-resources closer in collectDetail. Anything registered with it is closed
     * when collectProject returns.
     */
    private AutoCloser closer;
    /**
     * Created on the first policy-tag lookup and registered with closer.
     */
    private PolicyTagManagerClient policyTagClient;
    /**
     * Maps a policy tag's resource name to its resource, so each tag is read from Data Catalog and
     * added to the catalog once.
     */
    private final Map<String, BigqueryPolicyTag> policyTags = new HashMap<>();
    /**
     * A single instance supplies both the SQL parser and the column finder used for lineage.
     */
    private final BigQueryCommonCollectorContext lineageContext = new LineageContext();
    private SqlParser sqlParser;
    private SelectResolutionContext.Factory resolutionContexts;
    private JdbcColumnClassifier classifier;

    public BigQueryCollector(@NonNull Model model) {
        super(model);
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    protected void setNamespacePrefixes() {
        setNamespacePrefixes(BigQueryKosTerms.CANONICAL_NS_MAP);
    }

    @Override
    protected void collectDetail(BigQueryCollectorConfig config, MintFactory mintFactory) {
        this.config = config;
        this.mintFactory = mintFactory;
        bigQuery = BigQueryUtil.getBigQueryService(config.getCredentialFile());
        try {
            // The key is read as text in addition to building the service, because the column
            // finder needs the JSON itself.
            credentialJson = Files.readString(config.getCredentialFile().toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new CollectorException("Exception reading credential file %s".formatted(config.getCredentialFile()), e);
        }
        // The project comes from the service options built from the key. A blank one stops the run
        // before anything is harvested.
        projectId = bigQuery.getOptions().getProjectId();
        if (StringUtils.isBlank(projectId)) {
            throw new CollectorException("The credential file %s names no project (project_id)".formatted(config.getCredentialFile()));
        }
        generator = BigQueryKosTerms.statefulGenerator(catalogModel, config.getIriBase());
        resolutionContexts = new SelectResolutionContext.Factory(null);
        // collectTable skips classification when this is null.
        classifier = JdbcColumnClassifier.create(config, ClassificationAdapterFactory::createAdapter, TYPES, this);
        try (AutoCloser closer = new AutoCloser()) {
            this.closer = closer;
            // The parser is registered with the closer, so it is closed when the run ends.
            sqlParser = closer.register(lineageContext.getSqlParser(getEventReporter(), LINEAGE_SQL_PARSING_TIMEOUT_SECONDS));
            collectProject();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new CollectorException("Unable to release the BigQuery clients", e);
        }
    }

    private void collectProject() {
        BigqueryProject project = BigQueryOntologyUtil.generateBigQueryProject(catalogModel, config.getIriBase(), projectId, mintFactory);
        project.title(projectId).localId(projectId);
        project.setReference(KosTerms.hasDatabaseType, KosTerms.DB_TYPE_BIGQUERY);
        Iterable<Dataset> datasets;
        try {
            // Failing to list the datasets ends the run, unlike a failure on a single dataset
            // below.
            datasets = bigQuery.listDatasets(projectId).iterateAll();
        } catch (BigQueryException e) {
            throw new CollectorException("Unable to list the datasets of project %s: %s".formatted(projectId, e.getMessage()), e);
        }
        for (Dataset listed : datasets) {
            String datasetId = listed.getDatasetId().getDataset();
            getEventReporter().reportStatusUpdateInfo("Harvesting dataset " + datasetId, getClass());
            // When a dataset fails it is reported and not linked to the project, but any tables
            // and columns already added for it stay in the catalog.
            try {
                project.setReference(BigQueryKosTerms.hasDataset, collectDataset(listed));
            } catch (BigQueryException e) {
                getEventReporter().reportError(CollectorExecutionMessageTypeEnum.Other, "Unable to harvest dataset %s: %s".formatted(datasetId, e.getMessage()),
                        "Check that the service account may read the dataset (roles/bigquery.metadataViewer).", e);
            }
        }
        // The project is added only after all its datasets have been linked.
        addToCatalog(project);
    }

    /**
     * The dataset as listed when it is gone by the time it is read.
     */
    private BigqueryDataset collectDataset(Dataset listed) {
        DatasetId datasetId = listed.getDatasetId();
        // getDataset returns null for a dataset removed since listing; the listed entry is then
        // used instead.
        Dataset dataset = Objects.requireNonNullElse(bigQuery.getDataset(datasetId), listed);
        String name = datasetId.getDataset();
        BigqueryDataset resource = BigQueryOntologyUtil.generateBigQueryDataset(catalogModel, config.getIriBase(), projectId, name, mintFactory);
        // For project "p1" and dataset "sales" the local ID is "p1.sales".
        resource.title(name).localId(projectId + "." + name);
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(dataset.getDescription()));
        resource.setLiteral(BigQueryKosTerms.location, dataset.getLocation());
        addLabels(resource, dataset.getLabels());
        // Tables, columns, routines and lineage all coin their IRIs from this one asset.
        DatabaseAsset asset = BigQueryOntologyUtil.makeDatabaseAsset(config.getContext(), config.getSubContext(), projectId, name);
        for (Table listedTable : bigQuery.listTables(datasetId).iterateAll()) {
            // A table removed between listing and reading comes back null and is skipped; a
            // routine is handled the same way below.
            Table table = bigQuery.getTable(listedTable.getTableId());
            if (table != null) {
                resource.setReference(KosTerms.hasTable, collectTable(asset, table));
            }
        }
        for (Routine listedRoutine : bigQuery.listRoutines(datasetId).iterateAll()) {
            Routine routine = bigQuery.getRoutine(listedRoutine.getRoutineId());
            if (routine != null) {
                collectRoutine(asset, routine);
            }
        }
        addToCatalog(resource);
        return resource;
    }

    /**
     * Views and materialized views are kos views with their SQL; every other kind (tables,
     * external tables, snapshots) is a kos table.
     */
    static Resource kosTableType(TableDefinition.Type type) {
        return TableDefinition.Type.VIEW.equals(type) || TableDefinition.Type.MATERIALIZED_VIEW.equals(type)
                ? KosTerms.DatabaseView : KosTerms.DatabaseTable;
    }

    /**
     * Builds the table with its columns in schema order, so columns.get(i) belongs to
     * fields.get(i); classify relies on that pairing.
     */
    private BigqueryTable collectTable(DatabaseAsset asset, Table table) {
        String name = table.getTableId().getTable();
        TableDefinition definition = table.getDefinition();
        BigqueryTable resource = BigQueryOntologyUtil.generateBigQueryTable(catalogModel, config.getIriBase(), asset, name, mintFactory);
        // For example "p1.sales.orders".
        resource.title(name).localId(projectId + "." + asset.getName() + "." + name);
        resource.setReference(RDF.type, kosTableType(definition.getType()));
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(table.getDescription()));
        // Only views and materialized views carry SQL, so a null here leaves out definitionSql and
        // skips lineage.
        String sql = definition instanceof ViewDefinition view ? view.getQuery()
                : definition instanceof MaterializedViewDefinition materialized ? materialized.getQuery() : null;
        resource.setLiteral(KosTerms.definitionSql, sql);
        addLabels(resource, table.getLabels());
        Schema schema = definition.getSchema();
        // A definition without a schema yields a table with no columns.
        List<Field> fields = schema == null ? List.of() : schema.getFields();
        List<BigqueryDatabaseColumn> columns = new ArrayList<>();
        // Only top-level fields become columns; the subfields of a RECORD are not walked.
        for (Field field : fields) {
            columns.add(collectColumn(asset, name, field));
            resource.setReference(KosTerms.hasColumn, columns.getLast());
        }
        // The table is added to the catalog before classification and lineage run.
        addToCatalog(resource);
        // Only plain tables are sampled; views, materialized views, external tables and snapshots
        // are not.
        if (classifier != null && TableDefinition.Type.TABLE.equals(definition.getType())) {
            classify(asset, table, fields, columns);
        }
        if (sql != null) {
            collectViewLineage(asset, name, sql, fields);
        }
        return resource;
    }

    /**
     * The type is the GoogleSQL one, an ARRAY of it for a repeated field.
     */
    static String columnTypeName(Field field) {
        String type = field.getType().getStandardType().name();
        // A repeated INT64 field gives "ARRAY<INT64>", while a non-repeated one gives "INT64".
        return Field.Mode.REPEATED.equals(field.getMode()) ? "ARRAY<" + type + ">" : type;
    }

    private BigqueryDatabaseColumn collectColumn(DatabaseAsset asset, String table, Field field) {
        // Passes null in the same position that collectRoutine's IRI calls and the lineage writer
        // leave null.
        BigqueryDatabaseColumn column = generator.generateBigqueryDatabaseColumn(asset.getContext(), asset.getSubContext(),
                asset.getLocation(), asset.getId(), null, table, field.getName());
        column.title(field.getName());
        column.columnTypeName(columnTypeName(field));
        column.setLiteral(KosTerms.description, StringUtils.trimToNull(field.getDescription()));
        if (field.getPolicyTags() != null && field.getPolicyTags().getNames() != null) {
            // Each tag goes through policyTag, so the columns that share a tag point at one
            // resource.
            field.getPolicyTags().getNames().forEach(tag -> column.hasPolicyTag(policyTag(tag)));
        }
        addToCatalog(column);
        return column;
    }

    /**
     * Classifies the table's columns with the non-null values of its first rows, read once.
     */
    private void classify(DatabaseAsset asset, Table table, List<Field> fields, List<BigqueryDatabaseColumn> columns) {
        // The memoized supplier reads rows at most once per table, and only if some classify call
        // asks for values. pageSize requests one page of sampleSize rows, and limit also caps the
        // stream at that count.
        Supplier<List<FieldValueList>> rows = Suppliers.memoize(() -> Streams.stream(bigQuery.listTableData(table.getTableId(),
                BigQuery.TableDataListOption.pageSize(classifier.getSampleSize())).getValues()).limit(classifier.getSampleSize()).toList());
        for (int i = 0; i < fields.size(); i++) {
            // index is copied because the lambda needs an effectively final value. For column 2,
            // each sampled row gives row.get(2), nulls are dropped, and the rest are read as
            // strings.
            int index = i;
            classifier.classify(asset.getName(), new JdbcColumnClassifier.SampledColumn(table.getTableId().getTable(), fields.get(i).getName(),
                    columnTypeName(fields.get(i)), columns.get(i).getWrappedResource()), () -> rows.get().stream()
                    .map(row -> row.get(index)).filter(value -> !value.isNull()).map(FieldValue::getStringValue).toList());
        }
    }

    /**
     * The policy tag of that resource name, read once from Data Catalog.
     */
    private BigqueryPolicyTag policyTag(String name) {
        BigqueryPolicyTag tag = policyTags.get(name);
        if (tag == null) {
            // The tag is created and given its local ID before the lookup, so it exists even when
            // Data Catalog cannot be read.
            tag = generator.generateBigqueryPolicyTag(name);
            tag.localId(name);
            try {
                if (policyTagClient == null) {
                    // The client is created only when the first policy tag is met, so a project
                    // without tags never opens it.
                    policyTagClient = closer.register(BigQueryUtil.getPolicyTagManagerClient(config.getCredentialFile()));
                }
                PolicyTag found = policyTagClient.getPolicyTag(name);
                tag.title(found.getDisplayName());
                tag.setLiteral(KosTerms.description, StringUtils.trimToNull(found.getDescription()));
            } catch (ApiException e) {
                // A permission failure is reported as a Permissions warning and every other API
                // error as Other. Only ApiException is caught here.
                boolean denied = e.getStatusCode().getCode() == StatusCode.Code.PERMISSION_DENIED;
                getEventReporter().reportWarning(denied ? CollectorExecutionMessageTypeEnum.Permissions : CollectorExecutionMessageTypeEnum.Other,
                        "Unable to read policy tag %s: %s; its columns refer to it by name only".formatted(name, e.getMessage()),
                        "Check that the taxonomy exists and that the service account may read it (roles/datacatalog.viewer).", getClass());
            }
            // The tag is added and cached even after a failed lookup, so the same tag is reported
            // only once.
            addToCatalog(tag);
            policyTags.put(name, tag);
        }
        return tag;
    }

    /**
     * Each label is a label instance of the resource, holding the value and pointing at the
     * label (the key) that all resources with that key share.
     */
    private void addLabels(KosStatefulResourceGenerator resource, Map<String, String> labels) {
        if (labels == null) {
            return;
        }
        labels.forEach((key, value) -> {
            // The label's IRI depends on the key alone, so every resource carrying a given key
            // shares one label.
            BigqueryLabel label = generator.generateBigqueryLabel(BigqueryLabelIriParameters.builder().labelName(key).build(),
                    (BigqueryLabelMint) mintFactory.getMintFor(BigqueryLabelIriParameters.class));
            label.title(key);
            addToCatalog(label);
            // The instance's IRI combines the key with the resource's URI, giving one instance per
            // resource and key. For example, env=prod on a dataset gives an instance of label
            // "env" holding "prod".
            BigqueryLabelInstance instance = generator.generateBigqueryLabelInstance(BigqueryLabelInstanceIriParameters.builder()
                    .labelKey(key).labelUri(resource.getWrappedResource().getURI()).build(),
                    (BigqueryLabelInstanceMint) mintFactory.getMintFor(BigqueryLabelInstanceIriParameters.class));
            instance.setReference(BigQueryKosTerms.forLabel, label);
            instance.setLiteral(BigQueryKosTerms.labelValue, value);
            instance.emit();
            resource.setReference(BigQueryKosTerms.hasLabel, instance);
        });
    }

    /**
     * Procedures are stored procedures, every other routine type a function.
     */
    private void collectRoutine(DatabaseAsset asset, Routine routine) {
        String name = routine.getRoutineId().getRoutine();
        // Any routine type other than "PROCEDURE", or a null type, is treated as a function.
        boolean procedure = "PROCEDURE".equals(routine.getRoutineType());
        KosTerms.StatefulGenerator kos = KosTerms.statefulGenerator(catalogModel, config.getIriBase());
        // The IRI is coined from the same asset arguments as the tables and columns, with the null
        // in the same position as collectColumn.
        String iri = procedure
                ? kos.coinDatabaseStoredProcedureIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), null, name)
                : kos.coinDatabaseFunctionIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), null, name);
        KosStatefulResourceGenerator resource = new KosStatefulResourceGenerator.Impl(catalogModel, iri,
                procedure ? KosTerms.DatabaseStoredProcedure : KosTerms.DatabaseFunction) {
        };
        resource.setLiteral(KosTerms.title, name);
        resource.setLiteral(KosTerms.localId, projectId + "." + asset.getName() + "." + name);
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(routine.getDescription()));
        // The body goes under procedureDefinition or functionDefinition to match the resource type
        // chosen above.
        resource.setLiteral(procedure ? KosTerms.procedureDefinition : KosTerms.functionDefinition, routine.getBody());
        addToCatalog(resource);
    }

    /**
     * Parses a view's SQL and writes what each of its columns reads. Unqualified tables are of the
     * view's dataset; a result column whose name is not one of the view's columns (an expression
     * without an alias) takes the name of the view column at its place.
     */
    private void collectViewLineage(DatabaseAsset asset, String view, String sql, List<Field> fields) {
        ParsedSelect select = sqlParser.parseSelectStatement(sql);
        // The harvested project serves as both the database location and the database name, and
        // the view's dataset is the schema, so unqualified tables resolve inside that dataset.
        SelectResolutionContext resolutionContext = resolutionContexts.builder()
                .databaseLocation(projectId)
                .databaseName(projectId)
                .schemaName(asset.getName())
                .collectorContext(lineageContext)
                .cacheContexts(true)
                .eventReporter(getEventReporter())
                .build();
        // A statement that fails to parse or to resolve leaves the view with no lineage; nothing
        // is reported from here.
        if (select == null || !select.resolve(resolutionContext)) {
            return;
        }
        List<SelectResultColumn> resultColumns = select.getResultColumns();
        // Renaming happens only when the counts match, because columns are paired by position.
        // With view columns (id, total) and SQL "SELECT id, a + b FROM t", the second result
        // column matches no view column name, ignoring case, and is renamed "total".
        if (resultColumns.size() == fields.size()) {
            for (int i = 0; i < fields.size(); i++) {
                String name = resultColumns.get(i).getName();
                if (fields.stream().noneMatch(field -> field.getName().equalsIgnoreCase(name))) {
                    resultColumns.get(i).setName(fields.get(i).getName());
                }
            }
        }
        new BigQueryTableLineageCatalogWriter(catalogModel, KosTerms.statefulGenerator(catalogModel, config.getIriBase()), generator)
                .writeLineageStatements(getEventReporter(), resolutionContext, asset, null, view, view, select, (source, result) -> null, lineageContext);
    }

    /**
     * The BigQuery lineage rules with column lookup through the BigQuery API. A table named
     * without a project, or with the dataset where the project goes, is in the harvested project.
     */
    private final class LineageContext extends BigQueryCommonCollectorContext {
        @Override
        public ColumnFinder getColumnFinder() {
            // A table with no project, or with a project equal to its dataset, is looked up in the
            // harvested project. Database "p2" with schema "sales" stays in p2, while database
            // "sales" with schema "sales" becomes the harvested project.
            return (connectionProvider, eventReporter, database, schema, table, databaseLinkHostResolver) ->
                    BigQueryUtil.getColumnFinder(database == null || database.equals(schema) ? projectId : database,
                            schema, table, credentialJson, eventReporter);
        }
    }
}
