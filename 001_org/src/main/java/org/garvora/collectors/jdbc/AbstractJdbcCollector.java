/*
 * The harvest every JDBC collector shares. For each database (the configured ones, or all the
 * server lists less the excluded) it connects, writes the database, then per schema the schema,
 * its tables and views, their columns with native and JDBC types, and the primary and foreign
 * keys, all through DatabaseMetaData. Each step asks a hook that a collector overrides for its
 * database: the URL, the database list, the schema patterns, the table types, the view SQL, the
 * key lookup per schema or per table, and extra metadata. A database that cannot be reached is
 * reported and skipped; when none can be reached the run fails. A failing schema is reported and
 * the harvest goes on. Unless lineage is disabled, a view's SQL is read, kept as its definition
 * and parsed with the collector's JdbcCollectorContext into the lineage of its columns. Then the
 * schema's stored procedures and functions are written with their definitions (unless the
 * collector reads them itself) and, unless lineage is disabled, the lineage of their SELECT,
 * INSERT and UPDATE statements. SQL the parser cannot read gives a warning and the harvest goes
 * on. Given a classification base URL, the column values are classified (JdbcColumnClassifier).
 */
package org.garvora.collectors.jdbc;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.Value;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AbstractKosCollector;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.parsing.AbstractDatabaseRoutineLineageCatalogWriter;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.ParsedInsertUpdate;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.ParsedTable;
import org.garvora.collectors.jdbc.parsing.ResolvedTable;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.jdbc.parsing.SelectResultColumn;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.collectors.jdbc.parsing.SqlStatementType;
import org.garvora.collectors.jdbc.parsing.StoredProcedureLineageCatalogWriter;
import org.garvora.collectors.jdbc.parsing.TableLineageCatalogWriter;
import org.garvora.collectors.sdc.ClassificationAdapter;
import org.garvora.collectors.sdc.ClassificationAdapterConfiguration;
import org.garvora.collectors.sdc.ClassificationAdapterFactory;
import org.garvora.events.EventReporter;
import org.garvora.external_ontologies.PROV;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Database;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.DatabaseSchema;
import org.garvora.kos.DatabaseTable;
import org.garvora.kos.DatabaseView;
import org.garvora.kos.ForeignKey;
import org.garvora.kos.PrimaryKey;
import org.garvora.mint.MintFactory;

public abstract class AbstractJdbcCollector<C extends JdbcConfig> extends AbstractKosCollector<C> {

    /**
     * java.sql.Types numbers to their kos individuals, named JDBC_TYPE_ and the JDBCType name.
     */
    public static final Map<Integer, Resource> JDBC_TYPE_MAP = Arrays.stream(JDBCType.values())
            .collect(Collectors.toUnmodifiableMap(JDBCType::getVendorTypeNumber,
                    type -> ResourceFactory.createResource(KosTerms.NS + "JDBC_TYPE_" + type.getName())));

    static final String JDBC_OPTIONS_FILE = "jdbc-collector-ontology-options.ttl";

    private static final String[] DEFAULT_TABLE_TYPES = {"TABLE", "BASE TABLE", "PARTITIONED TABLE", "VIEW", "MATERIALIZED VIEW"};

    protected final ConnectionFactory connectionFactory;

    protected final MetricRegistry metrics;

    private JdbcCollectorContext collectorContext;

    /**
     * The configuration of the run under way.
     */
    private C runConfig;

    /**
     * The lineage tools of the database being harvested.
     */
    private Lineage currentLineage;

    /**
     * Gives the adapter that classifies column values when the classification options are set.
     */
    protected final ClassificationServiceFactory classificationServiceFactory;

    /**
     * The run's classification; null without one.
     */
    private JdbcColumnClassifier columnClassifier;

    protected AbstractJdbcCollector(ConnectionFactory connectionFactory, MetricRegistry metrics, Model model) {
        this(connectionFactory, metrics, model, ClassificationAdapterFactory::createAdapter);
    }

    protected AbstractJdbcCollector(ConnectionFactory connectionFactory, MetricRegistry metrics, Model model, ClassificationServiceFactory classificationServiceFactory) {
        super(model);
        this.connectionFactory = connectionFactory;
        this.metrics = metrics;
        this.classificationServiceFactory = classificationServiceFactory;
    }

    /**
     * Makes the classification adapter of a run, or null (having reported why) when there is none.
     */
    @FunctionalInterface
    public interface ClassificationServiceFactory {
        ClassificationAdapter create(ClassificationAdapterConfiguration configuration, EventReporter eventReporter);
    }

    /**
     * What the hooks get to know of the database being harvested: its name and open connection.
     */
    @Value
    public static class CollectorEnvironmentContext {
        String databaseName;
        ResilientConnection connection;
    }

    /**
     * A table or view as DatabaseMetaData.getTables lists it.
     */
    @Value
    @Builder
    public static class BaseTableMetadata {
        String parentTableSchemaName;
        String tableName;
        String tableType;
        String remarks;
    }

    /**
     * Decides per routine whether it is harvested.
     */
    @FunctionalInterface
    public interface DatabaseObjectFilter {
        boolean accept(String schema, String routineName);
    }

    /**
     * A stored procedure or function; type is the DatabaseMetaData procedure or function result
     * constant.
     */
    @Value
    @Builder
    public static class DatabaseProcedure {
        String name;
        String specificName;
        String remarks;
        short type;
    }

    public abstract Resource getDatabaseType();

    /**
     * The lineage rules of this collector's database: the JdbcCollectorContext listed in
     * META-INF/services/org.garvora.collectors.jdbc.JdbcCollectorContext whose database types
     * hold getDatabaseType(); one per collector, so its column lookups are kept for its runs.
     */
    protected JdbcCollectorContext getCollectorContext() {
        if (collectorContext == null) {
            collectorContext = ServiceLoader.load(JdbcCollectorContext.class, AbstractJdbcCollector.class.getClassLoader()).stream()
                    .map(ServiceLoader.Provider::get)
                    .filter(context -> context.getDatabaseTypeResources().contains(getDatabaseType()))
                    .findFirst()
                    .orElseThrow(() -> new CollectorException("No JdbcCollectorContext is registered for " + getDatabaseType()));
        }
        return collectorContext;
    }

    public abstract String generateJdbcUrl(C config, String databaseName);

    /**
     * The generic dialect: standard SQL type names.
     */
    public JdbcDialect getJdbcDialect() {
        return new JdbcDialect() {
            @Override
            public Set<String> getIntegralTypes() {
                return Set.of("SMALLINT", "INTEGER", "BIGINT");
            }

            @Override
            public Set<String> getFractionalTypes() {
                return Set.of("DECIMAL", "NUMERIC", "REAL", "FLOAT", "DOUBLE PRECISION");
            }

            @Override
            public Set<String> getStringTypes() {
                return Set.of("CHAR", "VARCHAR");
            }
        };
    }

    @Override
    protected void collectDetail(C config, MintFactory mintFactory) {
        runConfig = config;
        catalogModel.add(ModelFactory.createModelForGraph(getCollectorOntologyIndividualsInFile(JDBC_OPTIONS_FILE)));
        if (config.isEnableColumnStatistics() || config.isEnableSampleData() || config.isSampleStringValues()) {
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Configuration,
                    "Column statistics and sample data are not harvested by this collector; those options are ignored.");
        }
        columnClassifier = JdbcColumnClassifier.create(config, classificationServiceFactory, getJdbcDialect(), this);
        Set<String> databases;
        if (config.getDatabase() != null && !config.getDatabase().isEmpty()) {
            databases = new LinkedHashSet<>(config.getDatabase());
        } else {
            try {
                databases = new TreeSet<>(getAllDatabases(config));
            } catch (SQLException e) {
                throw connectionFailure(config, null, e);
            }
        }
        List<Pattern> excluded = config.getExcludedDatabaseRegexes() == null ? List.of()
                : config.getExcludedDatabaseRegexes().stream().map(Pattern::compile).toList();
        databases.removeIf(database -> excluded.stream().anyMatch(p -> p.matcher(database).matches()));

        CollectorException firstFailure = null;
        boolean anyHarvested = false;
        for (String database : databases) {
            try {
                collectDatabase(config, database, mintFactory);
                anyHarvested = true;
            } catch (SQLException e) {
                CollectorException failure = connectionFailure(config, database, e);
                if (databases.size() == 1) {
                    throw failure;
                }
                getEventReporter().reportError(failureType(e), failure.getMessage(), "Check the server, port, database, user and password.", e);
                firstFailure = firstFailure == null ? failure : firstFailure;
            }
        }
        if (!anyHarvested && firstFailure != null) {
            throw firstFailure;
        }
    }

    private void collectDatabase(C config, String databaseName, MintFactory mintFactory) throws SQLException {
        getEventReporter().reportStatusUpdateInfo("Harvesting database " + databaseName, getClass());
        try (ResilientConnection connection = connect(config, databaseName); Timer.Context ignored = timer("collectDatabase");
             SqlParser sqlParser = getCollectorContext().getSqlParser(getEventReporter(), config.getLineageSqlParsingTimeout())) {
            String name = extractDatabaseName(connection, databaseName);
            DatabaseAsset databaseAsset = DatabaseAsset.builder()
                    .context(config.getContext())
                    .subContext(StringUtils.isNotBlank(config.getEnvironment()) ? config.getEnvironment() : config.getSubContext())
                    .location(getDatabaseLocation(config))
                    .id(extractDatabaseId(name, config.getDatabaseId()))
                    .name(name)
                    .build();
            KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(catalogModel, config.getIriBase());
            Database database = generateDatabase(generator, databaseAsset, mintFactory, config);
            database.title(name).localId(name);
            database.setReference(KosTerms.hasDatabaseType, getDatabaseType());
            addToCatalog(database);

            CollectorEnvironmentContext environmentContext = new CollectorEnvironmentContext(name, connection);
            ConnectionProvider connectionProvider = () -> borrowed(connection);
            getCollectorContext().getAccessResolver().init(connectionProvider, name);
            Lineage lineage = new Lineage(sqlParser, new SelectResolutionContext.Factory(config), connectionProvider, generator);
            currentLineage = lineage;
            DatabaseMetaData metaData = connection.getConnection().getMetaData();
            Map<String, Map<String, Set<String>>> schemaTableColumnMap = new TreeMap<>();
            for (String schema : getSchemas(config, name, environmentContext, metaData)) {
                DatabaseSchema databaseSchema = generateDatabaseSchema(generator, databaseAsset, schema, mintFactory, config);
                databaseSchema.title(schema).localId(schema);
                addToCatalog(databaseSchema);
                catalogModel.add(database.getWrappedResource(), KosTerms.hasSchema, databaseSchema.getWrappedResource());
                if (!config.isDisableExtendedMetadata()) {
                    collectExtendedSchemaMetadata(databaseSchema.getWrappedResource(), databaseAsset, schema, environmentContext, connection);
                }
                try {
                    collectSchema(config, generator, databaseAsset, databaseSchema, schema, environmentContext, connection,
                            schemaTableColumnMap.computeIfAbsent(schema, s -> new TreeMap<>()), mintFactory, lineage);
                } catch (SQLException e) {
                    handleConnectionError("Unable to harvest schema " + schema + " of database " + name, e);
                }
                try {
                    collectRoutines(config, databaseAsset, schema, environmentContext, connection, mintFactory, lineage);
                } catch (SQLException e) {
                    handleConnectionError("Unable to harvest the procedures and functions of schema " + schema + " of database " + name, e);
                }
            }
            postConvert(config, connection, databaseAsset, schemaTableColumnMap, mintFactory);
        }
    }

    private void collectSchema(C config, KosTerms.StatefulGenerator generator, DatabaseAsset databaseAsset, DatabaseSchema databaseSchema,
                               String schema, CollectorEnvironmentContext environmentContext, ResilientConnection connection,
                               Map<String, Set<String>> tableColumnMap, MintFactory mintFactory, Lineage lineage) throws SQLException {
        DatabaseMetaData metaData = connection.getConnection().getMetaData();
        String catalog = getMetadataDatabasePatternValue(databaseAsset.getName());
        String schemaPattern = escapePattern(schema, metaData);
        List<BaseTableMetadata> tables = new ArrayList<>();
        try (Timer.Context ignored = timer("getTables"); ResultSet rs = metaData.getTables(catalog, schemaPattern, null, getTableTypesToSearch())) {
            while (rs.next()) {
                tables.add(BaseTableMetadata.builder()
                        .parentTableSchemaName(getMetadataResultSetString(rs, "TABLE_SCHEM"))
                        .tableName(getMetadataResultSetString(rs, "TABLE_NAME"))
                        .tableType(getMetadataResultSetString(rs, "TABLE_TYPE"))
                        .remarks(rs.getString("REMARKS"))
                        .build());
            }
        }
        Map<String, Resource> tableResources = new LinkedHashMap<>();
        Map<String, String> viewSql = new LinkedHashMap<>();
        Set<String> baseTables = new LinkedHashSet<>();
        for (BaseTableMetadata table : tables) {
            String tableName = table.getTableName();
            String type = StringUtils.defaultString(table.getTableType()).toUpperCase();
            DatabaseTable resource;
            if (type.contains("VIEW")) {
                DatabaseView view = generateDatabaseView(generator, databaseAsset, schema, tableName, mintFactory, config);
                if (!config.isDisableLineage()) {
                    String sql = type.contains("MATERIALIZED")
                            ? getMaterializedViewSql(config, databaseAsset.getName(), table, environmentContext)
                            : getViewSql(config, databaseAsset.getName(), table, environmentContext);
                    view.definitionSql(sql);
                    if (sql != null) {
                        viewSql.put(tableName, sql);
                    }
                }
                resource = view;
            } else {
                resource = generator.generateDatabaseTable(databaseAsset.getContext(), databaseAsset.getSubContext(), databaseAsset.getLocation(), databaseAsset.getId(), schema, tableName);
                baseTables.add(tableName);
            }
            resource.title(tableName).localId(tableName);
            resource.setLiteral(KosTerms.description, StringUtils.trimToNull(table.getRemarks()));
            addToCatalog(resource);
            catalogModel.add(databaseSchema.getWrappedResource(), KosTerms.hasTable, resource.getWrappedResource());
            tableResources.put(tableName, resource.getWrappedResource());
            tableColumnMap.put(tableName, new LinkedHashSet<>());
        }

        List<JdbcColumnClassifier.SampledColumn> columns = new ArrayList<>();
        try (Timer.Context ignored = timer("getColumns"); ResultSet rs = metaData.getColumns(catalog, schemaPattern, null, null)) {
            while (rs.next()) {
                String tableName = getMetadataResultSetString(rs, "TABLE_NAME");
                Resource tableResource = tableResources.get(tableName);
                if (tableResource == null) {
                    continue;
                }
                String columnName = getMetadataResultSetString(rs, "COLUMN_NAME");
                String typeName = getMetadataResultSetString(rs, "TYPE_NAME");
                DatabaseColumn column = generateDatabaseColumn(generator, databaseAsset, schema, tableName, columnName, mintFactory, config);
                column.columnTypeName(typeName);
                column.hasJdbcType(JDBC_TYPE_MAP.get(getJDBCType(typeName, rs.getInt("DATA_TYPE"))));
                column.title(columnName).localId(columnName);
                column.setLiteral(KosTerms.description, StringUtils.trimToNull(rs.getString("REMARKS")));
                addToCatalog(column);
                catalogModel.add(tableResource, KosTerms.hasColumn, column.getWrappedResource());
                tableColumnMap.get(tableName).add(columnName);
                columns.add(new JdbcColumnClassifier.SampledColumn(tableName, columnName, typeName, column.getWrappedResource()));
            }
        }
        if (columnClassifier != null) {
            columnClassifier.classify(connection.getConnection(), databaseAsset.getName(), schema, columns);
        }
        collectKeys(metaData, catalog, schema, baseTables, generator, databaseAsset);
        if (!viewSql.isEmpty()) {
            try (Timer.Context ignored = timer("collectViewLineage")) {
                SelectResolutionContext resolutionContext = lineage.resolutionContext(databaseAsset, schema);
                TableLineageCatalogWriter writer = new TableLineageCatalogWriter(catalogModel, generator);
                viewSql.forEach((view, sql) -> collectViewLineage(databaseAsset, schema, view, sql, lineage, resolutionContext, writer));
            }
        }
    }

    /**
     * The open connection for code that closes what it is given: closing the loan leaves it open.
     */
    private ResilientConnection borrowed(ResilientConnection connection) {
        return new ResilientConnection(connectionFactory, connection.getUrl(), null) {
            @Override
            public Connection getConnection() throws SQLException {
                return connection.getConnection();
            }

            @Override
            public void close() {
            }
        };
    }

    /**
     * What the lineage of one database needs: its parser, resolution contexts and generator.
     */
    private final class Lineage {
        final SqlParser sqlParser;
        final SelectResolutionContext.Factory factory;
        final ConnectionProvider connectionProvider;
        final KosTerms.StatefulGenerator generator;

        /**
         * Set once routine definitions could not be read, so the database is not asked again.
         */
        boolean routineDefinitionsUnreadable;

        Lineage(SqlParser sqlParser, SelectResolutionContext.Factory factory, ConnectionProvider connectionProvider, KosTerms.StatefulGenerator generator) {
            this.sqlParser = sqlParser;
            this.factory = factory;
            this.connectionProvider = connectionProvider;
            this.generator = generator;
        }

        /**
         * Unqualified names are of the schema.
         */
        SelectResolutionContext resolutionContext(DatabaseAsset databaseAsset, String schema) {
            return factory.builder()
                    .databaseLocation(databaseAsset.getLocation())
                    .connectionProvider(connectionProvider)
                    .databaseName(databaseAsset.getName())
                    .collectorContext(getCollectorContext())
                    .schemaName(schema)
                    .cacheContexts(true)
                    .eventReporter(getEventReporter())
                    .build();
        }
    }

    /**
     * Parses a view's SQL and writes what each of its columns reads. A result column whose name is
     * not one of the view's columns (an unaliased expression) takes the view column's name at its
     * place.
     */
    private void collectViewLineage(DatabaseAsset databaseAsset, String schema, String view, String sql, Lineage lineage,
                                    SelectResolutionContext resolutionContext, TableLineageCatalogWriter writer) {
        ParsedSelect parsedSelect = parseViewSql(sql, lineage.sqlParser);
        if (parsedSelect == null || !parsedSelect.resolve(resolutionContext)) {
            return;
        }
        try {
            // Quoted, the stored names stay as they are.
            ResolvedTable viewColumns = resolutionContext.getResolvedTableColumns(ParsedTable.builder().schemaName('"' + schema + '"').name('"' + view + '"').build());
            List<SelectResultColumn> resultColumns = parsedSelect.getResultColumns();
            if (viewColumns != null && viewColumns.getColumns().size() == resultColumns.size()) {
                for (int i = 0; i < resultColumns.size(); i++) {
                    String name = resultColumns.get(i).getName();
                    if (viewColumns.getColumns().stream().noneMatch(c -> c.equalsIgnoreCase(name))) {
                        resultColumns.get(i).setName(viewColumns.getColumns().get(i));
                    }
                }
            }
        } catch (SQLException e) {
            handleConnectionError("Unable to read the columns of view " + schema + "." + view, e);
        }
        writer.writeLineageStatements(getEventReporter(), resolutionContext, databaseAsset, schema, view, view, parsedSelect, (source, result) -> null, getCollectorContext());
    }

    /**
     * The schema's stored procedures and functions (functions through the function filter):
     * each with its definition and, unless lineage is disabled, the lineage of its statements;
     * then the collector's extended metadata.
     */
    private void collectRoutines(C config, DatabaseAsset databaseAsset, String schema, CollectorEnvironmentContext environmentContext,
                                 ResilientConnection connection, MintFactory mintFactory, Lineage lineage) throws SQLException {
        DatabaseMetaData metaData = connection.getConnection().getMetaData();
        List<DatabaseProcedure> procedures;
        List<DatabaseProcedure> functions;
        try (Timer.Context ignored = timer("getRoutines")) {
            procedures = fetchStoredProcedures(databaseAsset, schema, metaData);
            DatabaseObjectFilter filter = getFunctionFilter(connection, databaseAsset.getName(), schema, config, environmentContext);
            functions = new ArrayList<>(fetchFunctions(databaseAsset.getName(), schema, metaData, config, environmentContext));
            functions.removeIf(function -> !filter.accept(schema, function.getName()));
        }
        for (DatabaseProcedure procedure : procedures) {
            String key = routineKey(procedure, procedures);
            Resource resource = addRoutine(getDatabaseStoredProcedureIri(lineage.generator, databaseAsset, schema, key, mintFactory), KosTerms.DatabaseStoredProcedure, procedure, key);
            String definition = getRoutineDefinition(schema, procedure, lineage);
            addNullableStringLiteralToModel(resource, KosTerms.procedureDefinition, definition);
            if (!config.isDisableLineage() && definition != null) {
                collectStoredProcedureLineage(config, databaseAsset, schema, definition, procedure.getName(), key, resource, lineage.factory);
            }
        }
        for (DatabaseProcedure function : functions) {
            String key = routineKey(function, functions);
            Resource resource = addRoutine(getDatabaseFunctionIri(lineage.generator, databaseAsset, schema, key, mintFactory), KosTerms.DatabaseFunction, function, key);
            String definition = getRoutineDefinition(schema, function, lineage);
            addNullableStringLiteralToModel(resource, KosTerms.functionDefinition, definition);
            if (!config.isDisableLineage() && definition != null) {
                collectFunctionLineage(config, databaseAsset, schema, definition, function.getName(), key, resource, lineage.factory);
            }
        }
        if (!config.isDisableExtendedMetadata()) {
            collectExtendedStoredProcedureMetadata(config, databaseAsset, schema, connection, procedures, lineage.factory, mintFactory);
            collectExtendedFunctionMetadata(config, databaseAsset, schema, connection, functions, lineage.factory, mintFactory);
        }
    }

    /**
     * What identifies a routine in its schema: its name, or its specific name when the name is
     * overloaded.
     */
    private static String routineKey(DatabaseProcedure routine, List<DatabaseProcedure> schemaRoutines) {
        boolean overloaded = schemaRoutines.stream().filter(other -> other.getName().equals(routine.getName())).count() > 1;
        return overloaded ? StringUtils.defaultIfBlank(routine.getSpecificName(), routine.getName()) : routine.getName();
    }

    private Resource addRoutine(String iri, Resource type, DatabaseProcedure routine, String key) {
        KosStatefulResourceGenerator resource = new KosStatefulResourceGenerator.Impl(catalogModel, iri, type) {
        };
        resource.setLiteral(KosTerms.title, routine.getName());
        resource.setLiteral(KosTerms.localId, key);
        resource.setLiteral(KosTerms.description, StringUtils.trimToNull(routine.getRemarks()));
        addToCatalog(resource);
        return resource.getWrappedResource();
    }

    /**
     * A routine's definition from the SQL standard's information_schema.routines (for a
     * PostgreSQL function, the text of its body); null when it cannot be read, with one warning
     * per database.
     */
    private String getRoutineDefinition(String schema, DatabaseProcedure routine, Lineage lineage) {
        if (lineage.routineDefinitionsUnreadable || !readsRoutineDefinitions()) {
            return null;
        }
        try (ResilientConnection connection = lineage.connectionProvider.getResilientConnection();
             PreparedStatement statement = connection.getConnection().prepareStatement(
                     "select routine_definition from information_schema.routines where specific_schema = ? and (specific_name = ? or routine_name = ?)")) {
            statement.setString(1, schema);
            statement.setString(2, StringUtils.defaultIfBlank(routine.getSpecificName(), routine.getName()));
            statement.setString(3, routine.getSpecificName() == null ? routine.getName() : null);
            try (ResultSet rs = statement.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        } catch (SQLException e) {
            lineage.routineDefinitionsUnreadable = true;
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage,
                    "Unable to read routine definitions from information_schema.routines (first for " + schema + "." + routine.getName()
                            + "); procedures and functions are harvested without them: " + e.getMessage(),
                    "See the log for more information.", e, getClass());
            return null;
        }
    }

    /**
     * The SELECT, INSERT and UPDATE statements of a routine written through the writer: what its
     * SELECTs read, and what the columns its INSERTs and UPDATEs write come from. A statement the
     * parser cannot read gives a warning and the others go on.
     */
    private void collectRoutineLineage(AbstractDatabaseRoutineLineageCatalogWriter writer, DatabaseAsset databaseAsset, String schema,
                                       String definitionSql, String name, String specificName, Resource routineResource,
                                       SelectResolutionContext.Factory factory) {
        JdbcCollectorContext context = getCollectorContext();
        SelectResolutionContext resolutionContext = factory.builder()
                .databaseLocation(databaseAsset.getLocation())
                .connectionProvider(currentLineage.connectionProvider)
                .databaseName(databaseAsset.getName())
                .collectorContext(context)
                .schemaName(schema)
                .cacheContexts(true)
                .eventReporter(getEventReporter())
                .build();
        SqlParser parser = currentLineage.sqlParser;
        try (Timer.Context ignored = timer("collectRoutineLineage")) {
            Map<SqlStatementType, List<String>> statements = parser.extractStatementsFromRoutineBody(context.getRoutineSqlPreprocessor().apply(definitionSql));
            for (String sql : statements.getOrDefault(SqlStatementType.SELECT, List.of())) {
                ParsedSelect select = parser.parseSelectStatement(sql);
                if (select != null && select.resolve(resolutionContext)) {
                    writer.writeColumnLineage(getEventReporter(), resolutionContext, databaseAsset, schema, name, specificName, select.getResultColumns(), (s, r) -> null, context);
                }
            }
            for (String sql : statements.getOrDefault(SqlStatementType.INSERT, List.of())) {
                ParsedInsertUpdate insert = parser.parseInsertStatements(sql);
                if (insert != null) {
                    insert.resolve(resolutionContext);
                    writer.writeLineageInsertStatements(resolutionContext, databaseAsset, schema, name, routineResource, insert, context, true);
                }
            }
            for (String sql : statements.getOrDefault(SqlStatementType.UPDATE, List.of())) {
                ParsedInsertUpdate update = parser.parseUpdateStatements(sql);
                if (update != null) {
                    update.resolve(resolutionContext);
                    writer.writeLineageUpdateStatements(resolutionContext, databaseAsset, schema, name, routineResource, update, context, true);
                }
            }
        }
    }

    /**
     * One key row: the key it belongs to, its place in the key, and its column (with the
     * referenced column for a foreign key).
     */
    private record KeyColumn(String schema, String table, String keyName, int sequence, String column,
                             String targetSchema, String targetTable, String targetColumn) {
    }

    private void collectKeys(DatabaseMetaData metaData, String catalog, String schema, Set<String> tables,
                             KosTerms.StatefulGenerator generator, DatabaseAsset asset) throws SQLException {
        List<KeyColumn> primaryKeyColumns = new ArrayList<>();
        List<KeyColumn> foreignKeyColumns = new ArrayList<>();
        try (Timer.Context ignored = timer("getKeys")) {
            for (String table : supportsSchemaLevelKeyHarvesting() ? Collections.<String>singleton(null) : tables) {
                try (ResultSet rs = metaData.getPrimaryKeys(catalog, schema, table)) {
                    while (rs.next()) {
                        primaryKeyColumns.add(new KeyColumn(getMetadataResultSetString(rs, "TABLE_SCHEM"), getMetadataResultSetString(rs, "TABLE_NAME"),
                                getMetadataResultSetString(rs, "PK_NAME"), rs.getInt("KEY_SEQ"), getMetadataResultSetString(rs, "COLUMN_NAME"), null, null, null));
                    }
                }
                try (ResultSet rs = metaData.getImportedKeys(catalog, schema, table)) {
                    while (rs.next()) {
                        foreignKeyColumns.add(new KeyColumn(getMetadataResultSetString(rs, "FKTABLE_SCHEM"), getMetadataResultSetString(rs, "FKTABLE_NAME"),
                                getMetadataResultSetString(rs, "FK_NAME"), rs.getInt("KEY_SEQ"), getMetadataResultSetString(rs, "FKCOLUMN_NAME"),
                                getMetadataResultSetString(rs, "PKTABLE_SCHEM"), getMetadataResultSetString(rs, "PKTABLE_NAME"), getMetadataResultSetString(rs, "PKCOLUMN_NAME")));
                    }
                }
            }
        }
        for (List<KeyColumn> key : groupByKey(primaryKeyColumns, schema, tables)) {
            KeyColumn first = key.getFirst();
            PrimaryKey primaryKey = generator.generatePrimaryKey(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, first.table());
            primaryKey.primaryKeyName(first.keyName());
            primaryKey.hasKeyColumns(columnList(key.stream().map(k -> generator.coinDatabaseColumnIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, k.table(), k.column())).toList()));
            primaryKey.emit();
        }
        for (List<KeyColumn> key : groupByKey(foreignKeyColumns, schema, tables)) {
            KeyColumn first = key.getFirst();
            ForeignKey foreignKey = generator.generateForeignKey(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, first.table(),
                    StringUtils.defaultString(first.keyName(), first.targetSchema() + "." + first.targetTable()));
            foreignKey.foreignKeyName(first.keyName());
            foreignKey.hasSourceColumns(columnList(key.stream().map(k -> generator.coinDatabaseColumnIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, k.table(), k.column())).toList()));
            foreignKey.hasTargetColumns(columnList(key.stream().map(k -> generator.coinDatabaseColumnIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), StringUtils.defaultString(k.targetSchema(), schema), k.targetTable(), k.targetColumn())).toList()));
            foreignKey.emit();
        }
    }

    /**
     * The key rows of the harvested tables of this schema, one list per key in column order; a row
     * without a schema (a driver whose databases are catalogs) is this schema's, and so is its target.
     */
    private static List<List<KeyColumn>> groupByKey(List<KeyColumn> rows, String schema, Set<String> tables) {
        Map<String, List<KeyColumn>> keys = new LinkedHashMap<>();
        rows.stream()
                .filter(k -> (k.schema() == null || schema.equals(k.schema())) && tables.contains(k.table()))
                .forEach(k -> keys.computeIfAbsent(k.table() + "\u0000" + k.keyName() + "\u0000" + k.targetSchema() + "\u0000" + k.targetTable(), x -> new ArrayList<>()).add(k));
        keys.values().forEach(key -> key.sort((a, b) -> Integer.compare(a.sequence(), b.sequence())));
        return new ArrayList<>(keys.values());
    }

    /**
     * An RDF list of the columns in key order, typed kos:ColumnList.
     */
    private Resource columnList(List<String> columnIris) {
        RDFList list = catalogModel.createList(columnIris.stream().map(iri -> (RDFNode) catalogModel.createResource(iri)).iterator());
        catalogModel.add(list, RDF.type, KosTerms.ColumnList);
        return list;
    }

    /**
     * Connects to the named database, or to the server when the name is null; the connection is
     * open when this returns.
     */
    protected ResilientConnection connect(C config, String databaseName) throws SQLException {
        ResilientConnection connection = new ResilientConnection(connectionFactory, generateJdbcUrl(config, databaseName), getConnectionProperties(config));
        connection.getConnection();
        return connection;
    }

    /**
     * The user and password, then the configured driver properties.
     */
    protected Properties getConnectionProperties(C config) {
        Properties properties = new Properties();
        if (config.getUser() != null) {
            properties.setProperty("user", config.getUser());
        }
        if (config.getPassword() != null) {
            properties.setProperty("password", config.getPassword());
        }
        if (config.getJdbcProperties() != null) {
            properties.putAll(config.getJdbcProperties());
        }
        return properties;
    }

    private CollectorException connectionFailure(C config, String databaseName, SQLException e) {
        return new CollectorException("Unable to connect to " + getCollectorName() + " at " + getDatabaseLocation(config)
                + (databaseName == null ? "" : ", database " + databaseName) + ": " + e.getMessage(), e);
    }

    /**
     * SQLSTATE class 28 is a rejected login.
     */
    private static CollectorExecutionMessageTypeEnum failureType(SQLException e) {
        return e.getSQLState() != null && e.getSQLState().startsWith("28") ? CollectorExecutionMessageTypeEnum.Authentication : CollectorExecutionMessageTypeEnum.Connection;
    }

    /**
     * Reports a failed step as a warning; the harvest goes on.
     */
    protected void handleConnectionError(String message, SQLException e) {
        getEventReporter().reportWarning(failureType(e), message + ": " + e.getMessage(), "See the log for more information.", e, getClass());
    }

    /**
     * Without --database: the catalogs the server lists.
     */
    protected Set<String> getAllDatabases(C config) throws SQLException {
        Set<String> ret = new HashSet<>();
        try (ResilientConnection connection = connect(config, null); ResultSet rs = connection.getConnection().getMetaData().getCatalogs()) {
            while (rs.next()) {
                ret.add(getMetadataResultSetString(rs, "TABLE_CAT"));
            }
        }
        return ret;
    }

    /**
     * The configured schemas (names or LIKE patterns); without them all schemas when asked,
     * else the connection's default schema. Excluded schemas and, unless asked, the information
     * schema are left out.
     */
    protected Set<String> getSchemas(C config, String databaseName, CollectorEnvironmentContext context, DatabaseMetaData databaseMetaData) throws SQLException {
        List<String> patterns;
        if (config.getSchema() != null && !config.getSchema().isEmpty()) {
            patterns = config.getSchema();
        } else if (config.isCatalogAllSchemas()) {
            patterns = Collections.singletonList(null);
        } else {
            patterns = Collections.singletonList(getSchemaName(context.getConnection()));
        }
        Set<String> schemas = new TreeSet<>();
        try (Timer.Context ignored = timer("getSchemas")) {
            for (String pattern : getMetadataSchemaPatternValue(config, patterns)) {
                try (ResultSet rs = databaseMetaData.getSchemas(getMetadataDatabasePatternValue(databaseName), pattern)) {
                    while (rs.next()) {
                        schemas.add(getMetadataResultSetString(rs, "TABLE_SCHEM"));
                    }
                }
            }
        }
        List<String> excluded = config.getExcludeSchema() == null ? List.of() : config.getExcludeSchema();
        schemas.removeIf(schema -> excluded.stream().anyMatch(pattern -> likeMatches(pattern, schema))
                || (!config.isIncludeInformationSchema() && getInformationSchemaNames().stream().anyMatch(schema::equalsIgnoreCase)));
        return schemas;
    }

    /**
     * SQL LIKE: % is any run of characters, _ any one character.
     */
    private static boolean likeMatches(String pattern, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value.matches(regex.toString());
    }

    /**
     * A name as a metadata search pattern that matches only itself.
     */
    private static String escapePattern(String name, DatabaseMetaData metaData) throws SQLException {
        String escape = metaData.getSearchStringEscape();
        return StringUtils.isEmpty(escape) || name == null ? name
                : name.replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%");
    }

    /**
     * The connection's current schema: what is harvested when no schema is configured.
     */
    protected String getSchemaName(ResilientConnection connection) throws SQLException {
        return connection.getConnection().getSchema();
    }

    /**
     * The catalog argument of the metadata calls for a database.
     */
    protected String getMetadataDatabasePatternValue(String connectionDatabaseName) {
        return connectionDatabaseName;
    }

    /**
     * The schema patterns of the metadata calls; a null entry means every schema.
     */
    protected List<String> getMetadataSchemaPatternValue(C config, List<String> connectionSchemaName) {
        return connectionSchemaName;
    }

    protected Set<String> getInformationSchemaNames() {
        return Set.of("INFORMATION_SCHEMA");
    }

    protected String[] getTableTypesToSearch() {
        return DEFAULT_TABLE_TYPES;
    }

    /**
     * True when the keys of a whole schema can be read in one call instead of one per table.
     */
    protected boolean supportsSchemaLevelKeyHarvesting() {
        return false;
    }

    /**
     * The catalog argument of the index lookups.
     */
    protected String getCatalogNameIndexInfo(String databaseName) {
        return databaseName;
    }

    protected void collectExtendedSchemaMetadata(Resource schemaResource, DatabaseAsset databaseAsset, String databaseSchema,
                                                 CollectorEnvironmentContext context, ResilientConnection connection) {
    }

    /**
     * The view's SELECT, or null when the database does not give it.
     */
    protected String getViewSql(C config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        return null;
    }

    protected String getMaterializedViewSql(C config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        return null;
    }

    /**
     * View SQL is a CREATE VIEW statement unless the collector says otherwise.
     */
    protected ParsedSelect parseViewSql(String viewDefinitionSql, SqlParser sqlParser) {
        return sqlParser.parseCreateViewStatement(viewDefinitionSql);
    }

    protected List<DatabaseProcedure> fetchStoredProcedures(DatabaseAsset databaseAsset, String databaseSchema, DatabaseMetaData databaseMetaData) throws SQLException {
        List<DatabaseProcedure> ret = new ArrayList<>();
        try (ResultSet rs = databaseMetaData.getProcedures(getMetadataDatabasePatternValue(databaseAsset.getName()), escapePattern(databaseSchema, databaseMetaData), null)) {
            while (rs.next()) {
                ret.add(DatabaseProcedure.builder().name(getMetadataResultSetString(rs, "PROCEDURE_NAME")).specificName(getMetadataResultSetString(rs, "SPECIFIC_NAME"))
                        .remarks(rs.getString("REMARKS")).type(rs.getShort("PROCEDURE_TYPE")).build());
            }
        }
        return ret;
    }

    protected List<DatabaseProcedure> fetchFunctions(String databaseName, String databaseSchema, DatabaseMetaData databaseMetaData, C config,
                                                     CollectorEnvironmentContext context) throws SQLException {
        List<DatabaseProcedure> ret = new ArrayList<>();
        try (ResultSet rs = databaseMetaData.getFunctions(getMetadataDatabasePatternValue(databaseName), escapePattern(databaseSchema, databaseMetaData), null)) {
            while (rs.next()) {
                ret.add(DatabaseProcedure.builder().name(getMetadataResultSetString(rs, "FUNCTION_NAME")).specificName(getMetadataResultSetString(rs, "SPECIFIC_NAME"))
                        .remarks(rs.getString("REMARKS")).type(rs.getShort("FUNCTION_TYPE")).build());
            }
        }
        return ret;
    }

    protected DatabaseObjectFilter getFunctionFilter(ResilientConnection connection, String database, String databaseSchema, C config,
                                                     CollectorEnvironmentContext environmentContext) {
        return (schema, function) -> true;
    }

    /**
     * Extra stored procedure metadata of a schema, with the procedures found; skipped when
     * extended metadata is disabled.
     */
    protected void collectExtendedStoredProcedureMetadata(C config, DatabaseAsset databaseAsset, String databaseSchema, ResilientConnection connection,
                                                          List<DatabaseProcedure> procedures, SelectResolutionContext.Factory selectResolutionContextFactory,
                                                          MintFactory mintFactory) {
    }

    /**
     * Extra function metadata of a schema, with the functions found; skipped when extended
     * metadata is disabled.
     */
    protected void collectExtendedFunctionMetadata(C config, DatabaseAsset databaseAsset, String databaseSchema, ResilientConnection connection,
                                                   List<DatabaseProcedure> functions, SelectResolutionContext.Factory selectResolutionContextFactory,
                                                   MintFactory mintFactory) {
    }

    /**
     * Writes the lineage of a stored procedure's definition to its resource.
     */
    protected void collectStoredProcedureLineage(C config, DatabaseAsset databaseAsset, String databaseSchema, String definitionSql, String name, String specificName,
                                                 Resource routineResource, SelectResolutionContext.Factory selectResolutionContextFactory) {
        collectRoutineLineage(new StoredProcedureLineageCatalogWriter(catalogModel, KosTerms.statefulGenerator(catalogModel, config.getIriBase())),
                databaseAsset, databaseSchema, definitionSql, name, specificName, routineResource, selectResolutionContextFactory);
    }

    /**
     * Writes the lineage of a function's definition to its resource.
     */
    protected void collectFunctionLineage(C config, DatabaseAsset databaseAsset, String databaseSchema, String definitionSql, String name, String specificName,
                                          Resource routineResource, SelectResolutionContext.Factory selectResolutionContextFactory) {
        KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(catalogModel, config.getIriBase());
        AbstractDatabaseRoutineLineageCatalogWriter writer = new AbstractDatabaseRoutineLineageCatalogWriter(catalogModel, generator) {
            @Override
            protected Resource coinRoutineIri(DatabaseAsset asset, String schema, String routineSpecificName) {
                return catalogModel.createResource(generator.coinDatabaseFunctionIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, routineSpecificName));
            }
        };
        collectRoutineLineage(writer, databaseAsset, databaseSchema, definitionSql, name, specificName, routineResource, selectResolutionContextFactory);
    }

    /**
     * The agent (a database user or role) of that name; null for none.
     */
    protected Resource getAgentResource(String name) {
        if (StringUtils.isBlank(name) || runConfig == null) {
            return null;
        }
        Resource agent = catalogModel.createResource(KosOntologyGeneratorBase.coinIriFromHash(runConfig.getIriBase(), "agent", runConfig.getContext(), getDatabaseLocation(runConfig), name));
        catalogModel.add(agent, RDF.type, PROV.Agent);
        catalogModel.add(agent, KosTerms.title, name);
        return agent;
    }

    /**
     * Runs after a database's schemas, with what was harvested: schema to table to columns.
     */
    protected void postConvert(C config, ResilientConnection connection, DatabaseAsset databaseAsset,
                               Map<String, Map<String, Set<String>>> schemaTableColumnMap, MintFactory mintFactory) {
    }

    /**
     * Whether routine definitions are read from information_schema.routines; false where the
     * collector's extended metadata reads them (and their lineage) itself.
     */
    protected boolean readsRoutineDefinitions() {
        return true;
    }

    protected Integer getDefaultPort() {
        return DatabaseTypeUtil.getDatabaseTypeDefaultPort(StringUtils.removeStart(getDatabaseType().getLocalName(), "DB_TYPE_"));
    }

    /**
     * host:port, with the default port when none is configured.
     */
    protected String getDatabaseLocation(C config) {
        Integer port = config.getPort() != null ? config.getPort() : getDefaultPort();
        return port == null ? config.getHost() : config.getHost() + ":" + port;
    }

    /**
     * The configured name, else the connection's catalog.
     */
    protected String extractDatabaseName(ResilientConnection connection, String databaseName) {
        if (databaseName != null) {
            return databaseName;
        }
        try {
            return connection.getConnection().getCatalog();
        } catch (SQLException e) {
            return null;
        }
    }

    protected String extractDatabaseId(String databaseName, String configuredDatabaseId) {
        return StringUtils.isNotBlank(configuredDatabaseId) ? configuredDatabaseId : databaseName;
    }

    /**
     * The reported JDBC type when it is a known one, else the type the name stands for (e.g.
     * "VARCHAR(10)" gives VARCHAR), else OTHER.
     */
    protected int getJDBCType(String typeName, int jdbcType) {
        if (jdbcType != Types.OTHER && JDBC_TYPE_MAP.containsKey(jdbcType)) {
            return jdbcType;
        }
        String name = StringUtils.substringBefore(StringUtils.defaultString(typeName), "(").trim().toUpperCase().replace(' ', '_');
        try {
            return JDBCType.valueOf(name).getVendorTypeNumber();
        } catch (IllegalArgumentException e) {
            return Types.OTHER;
        }
    }

    protected String getMetadataResultSetString(ResultSet resultSet, String column) throws SQLException {
        return StringUtils.trim(resultSet.getString(column));
    }

    protected Timer.Context timer(String name) {
        return metrics.timer(MetricRegistry.name(getClass(), name)).time();
    }

    protected Database generateDatabase(KosTerms.StatefulGenerator generator, DatabaseAsset asset, MintFactory mintFactory, C config) {
        return generator.generateDatabase(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId());
    }

    protected DatabaseSchema generateDatabaseSchema(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, MintFactory mintFactory, C config) {
        return generator.generateDatabaseSchema(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema);
    }

    protected DatabaseView generateDatabaseView(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String view, MintFactory mintFactory, C config) {
        return generator.generateDatabaseView(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, view);
    }

    protected DatabaseColumn generateDatabaseColumn(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String table, String column,
                                                    MintFactory mintFactory, C config) {
        return generator.generateDatabaseColumn(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, table, column);
    }

    protected String getDatabaseTableIri(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String table, MintFactory mintFactory, C config) {
        return generator.coinDatabaseTableIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, table);
    }

    /**
     * A view has its table's IRI.
     */
    protected String getDatabaseViewIri(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String view, MintFactory mintFactory, C config) {
        return getDatabaseTableIri(generator, asset, schema, view, mintFactory, config);
    }

    protected String getDatabaseStoredProcedureIri(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String name, MintFactory mintFactory) {
        return generator.coinDatabaseStoredProcedureIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, name);
    }

    protected String getDatabaseFunctionIri(KosTerms.StatefulGenerator generator, DatabaseAsset asset, String schema, String name, MintFactory mintFactory) {
        return generator.coinDatabaseFunctionIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, name);
    }

    protected void addNullableStringLiteralToModel(Resource resource, Property property, String value) {
        if (value != null) {
            catalogModel.add(resource, property, value);
        }
    }

    protected void addNullableZonedDateTimeLiteralToModel(Resource resource, Property property, ZonedDateTime value) {
        if (value != null) {
            catalogModel.add(resource, property, catalogModel.createTypedLiteral(GregorianCalendar.from(value)));
        }
    }

    protected void addNullableResourceToModel(Resource resource, Property property, Resource value) {
        if (value != null) {
            catalogModel.add(resource, property, value);
        }
    }
}
