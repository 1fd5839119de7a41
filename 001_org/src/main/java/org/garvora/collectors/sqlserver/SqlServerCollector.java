/*
 * Harvests SQL Server through the shared JDBC collector: the user databases (sys.databases), their
 * schemas, tables, views with their definitions (sys.sql_modules), columns and keys. Beside them,
 * as the command's flags say: the SQL Server Agent jobs of msdb with their steps and the operators
 * they notify (unless disabled), the replication publications of each database (unless disabled),
 * each table's reads and writes since the server started (sys.dm_db_index_usage_stats, when asked)
 * and the extended properties of tables, views and columns (when asked; MS_Description becomes the
 * description). A part that cannot be read, e.g. msdb without the rights to it, is reported as a
 * warning and the rest of the harvest goes on.
 */
package org.garvora.collectors.sqlserver;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.SqlServerKosTerms;
import org.garvora.SqlServerKosTerms.ActionEnum;
import org.garvora.SqlServerKosTerms.NotificationLevelEnum;
import org.garvora.SqlServerKosTerms.RunOutcomeEnum;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.generator.KosOntologyGeneratorBase;
import org.garvora.kos.Database;
import org.garvora.mint.MintFactory;
import org.garvora.sqlserver.SqlServerAgentJob;
import org.garvora.sqlserver.SqlServerAgentJobImpl;
import org.garvora.sqlserver.SqlServerAgentJobIriParameters;
import org.garvora.sqlserver.SqlServerJobStep;
import org.garvora.sqlserver.SqlServerJobStepImpl;
import org.garvora.sqlserver.SqlServerJobStepIriParameters;
import org.garvora.sqlserver.SqlServerOperator;
import org.garvora.sqlserver.SqlServerOperatorImpl;
import org.garvora.sqlserver.SqlServerPublication;
import org.garvora.sqlserver.SqlServerPublicationImpl;
import org.garvora.sqlserver.SqlServerPublicationIriParameters;

/**
 * Extends the shared JDBC collector through its hooks: getAllDatabases and the connection settings
 * choose what is read, generateDatabase records each database's IRI in databaseIris, collectDetail
 * adds the msdb Agent jobs after the shared harvest, and postConvert adds publications, table
 * usage and extended properties for each database on that database's own connection. The two
 * fields are run state: databaseIris lets job steps point at harvested databases, and
 * encryptionReported limits the encryption report to the first connection.
 */
public class SqlServerCollector extends AbstractJdbcCollector<SqlServerConfig> {

    /**
     * Returned by getCollectorName; package-private so other code in this package can refer to the
     * same name.
     */
    static final String COLLECTOR_NAME = "SQL Server";

    /**
     * Run on a connection opened without a database name; the names come back unsorted and
     * getAllDatabases sorts them.
     */
    private static final String DATABASES_SQL = "select name from sys.databases where database_id > 4";

    /**
     * Takes two parameters, schema name first and then view name. A view with no row in
     * sys.sql_modules gives an empty result, which getViewSql treats the same as a NULL
     * definition.
     */
    private static final String VIEW_SQL = "select m.definition from sys.sql_modules m join sys.objects o on o.object_id = m.object_id"
            + " join sys.schemas s on s.schema_id = o.schema_id where s.name = ? and o.name = ?";

    /**
     * Unqualified dbo tables here and in the next two queries resolve in msdb, because
     * collectAgentJobs runs them on a connection opened on msdb.
     */
    private static final String OPERATORS_SQL = "select id, name from dbo.sysoperators";

    /**
     * Left join, so a job whose category_id matches no category is still read, with a NULL
     * category_name.
     */
    private static final String JOBS_SQL = "select j.job_id, j.name, j.enabled, j.description, j.start_step_id, c.name as category_name, j.version_number,"
            + " j.notify_level_eventlog, j.notify_level_email, j.notify_level_netsend, j.notify_level_page, j.delete_level,"
            + " j.notify_email_operator_id, j.notify_netsend_operator_id, j.notify_page_operator_id"
            + " from dbo.sysjobs j left join dbo.syscategories c on c.category_id = j.category_id";

    /**
     * Ordered by job_id and step_id, so each job is given its steps in step order.
     */
    private static final String STEPS_SQL = "select job_id, step_id, step_name, subsystem, command, flags, additional_parameters, cmdexec_success_code,"
            + " on_success_action, on_success_step_id, on_fail_action, on_fail_step_id, database_name, database_user_name, retry_attempts,"
            + " retry_interval, os_run_priority, output_file_name, last_run_outcome, last_run_duration, last_run_retries, last_run_date,"
            + " last_run_time, proxy_id from dbo.sysjobsteps order by job_id, step_id";

    /**
     * Transactional and snapshot publications, then merge publications; a database that publishes
     * nothing has neither table.
     */
    private static final List<String> PUBLICATION_TABLES = List.of("syspublications", "sysmergepublications");

    /**
     * Ends at "dbo." so that collectPublications can append a name from PUBLICATION_TABLES; only
     * those two fixed names are ever appended.
     */
    private static final String PUBLICATIONS_SQL = "select name, description, allow_push, allow_pull, allow_anonymous, enabled_for_internet, retention from dbo.";

    /**
     * DB_ID() restricts the rows to the database of the connection the query runs on. Reads and
     * writes are summed over all index entries of an object, and each last-use time is the latest
     * over those entries. Objects without usage entries produce no row.
     */
    private static final String TABLE_USAGE_SQL = "select s.name as schema_name, o.name as table_name,"
            + " sum(u.user_seeks + u.user_scans + u.user_lookups) as reads, sum(u.user_updates) as writes,"
            + " max(u.last_user_seek) as last_seek, max(u.last_user_scan) as last_scan, max(u.last_user_lookup) as last_lookup, max(u.last_user_update) as last_update"
            + " from sys.dm_db_index_usage_stats u join sys.objects o on o.object_id = u.object_id join sys.schemas s on s.schema_id = o.schema_id"
            + " where u.database_id = DB_ID() group by s.name, o.name";

    /**
     * Class 1 is a table, view or other object, with minor_id its column (0 for the object).
     */
    private static final String EXTENDED_PROPERTIES_SQL = "select s.name as schema_name, o.name as object_name, c.name as column_name, p.name, cast(p.value as nvarchar(4000)) as value"
            + " from sys.extended_properties p join sys.objects o on o.object_id = p.major_id join sys.schemas s on s.schema_id = o.schema_id"
            + " left join sys.columns c on c.object_id = p.major_id and c.column_id = p.minor_id where p.class = 1";

    /**
     * The IRIs of the databases harvested in this run, by name; job steps point at them.
     */
    private final Map<String, String> databaseIris = new HashMap<>();

    /**
     * False until the first call to getConnectionProperties; from then on it stays true for the
     * life of this collector.
     */
    private boolean encryptionReported;

    public SqlServerCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model) {
        super(connectionFactory, metrics, model);
    }

    @Override
    protected void setNamespacePrefixes() {
        // Adds the kos-sqlserver prefix for the SQL Server vocabulary to the canonical prefixes
        // shared by all collectors.
        setNamespacePrefixes(KosTerms.CANONICAL_NS_MAP, Map.of("kos-sqlserver", SqlServerKosTerms.NS));
    }

    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        // The collector's ontology individuals are read from a Turtle file with this name.
        return getCollectorOntologyIndividualsInFile("sqlserver-collector-ontology-individuals.ttl");
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    @Override
    public Resource getDatabaseType() {
        // Marks the harvested databases as SQL Server databases.
        return KosTerms.DB_TYPE_SQLSERVER;
    }

    @Override
    public String generateJdbcUrl(SqlServerConfig config, String databaseName) {
        // Host, port and database name go to SqlServerUtil, which builds the URL.
        return SqlServerUtil.makeJdbcUrl(config.getHost(), config.getPort(), databaseName);
    }

    /**
     * The encryption defaults are reported once a run.
     */
    @Override
    protected Properties getConnectionProperties(SqlServerConfig config) {
        // The first call passes the event reporter so the encryption defaults can be reported;
        // every later call passes null, so they are not reported again.
        Properties properties = SqlServerUtil.addEncryptionProperty(super.getConnectionProperties(config), encryptionReported ? null : getEventReporter());
        // Set after the first call whether or not anything was reported.
        encryptionReported = true;
        return properties;
    }

    /**
     * The user databases: the first four are master, tempdb, model and msdb.
     */
    @Override
    protected Set<String> getAllDatabases(SqlServerConfig config) throws SQLException {
        // The TreeSet keeps the names sorted and drops any duplicate.
        Set<String> ret = new TreeSet<>();
        // Resources close in reverse order: result set, statement, then connection, even when the
        // query throws.
        try (ResilientConnection connection = connect(config, null); Statement s = connection.getConnection().createStatement(); ResultSet rs = s.executeQuery(DATABASES_SQL)) {
            while (rs.next()) {
                ret.add(rs.getString(1));
            }
        }
        return ret;
    }

    @Override
    protected Set<String> getInformationSchemaNames() {
        return Set.of("INFORMATION_SCHEMA", "sys");
    }

    @Override
    protected Database generateDatabase(KosTerms.StatefulGenerator generator, DatabaseAsset asset, MintFactory mintFactory, SqlServerConfig config) {
        Database database = super.generateDatabase(generator, asset, mintFactory, config);
        // Keyed by database name, so collectAgentJobs can point a step at the same resource
        // instead of coining a new IRI; a second database with the same name would overwrite the
        // first entry.
        databaseIris.put(asset.getName(), database.getWrappedResource().getURI());
        return database;
    }

    /**
     * The CREATE VIEW statement, read on the database's open connection; null (with a warning)
     * when the view's definition is encrypted or cannot be read.
     */
    @Override
    protected String getViewSql(SqlServerConfig config, String databaseName, BaseTableMetadata view, CollectorEnvironmentContext environmentContext) {
        // Used only in the warning texts.
        String name = view.getParentTableSchemaName() + "." + view.getTableName();
        // Reuses the connection already open for this database, so the view is looked up in the
        // right database without a new connection. The names are bound as parameters, so they need
        // no quoting.
        try (PreparedStatement s = environmentContext.getConnection().getConnection().prepareStatement(VIEW_SQL)) {
            s.setString(1, view.getParentTableSchemaName());
            s.setString(2, view.getTableName());
            try (ResultSet rs = s.executeQuery()) {
                // Both an empty result and a NULL definition give null here, and both lead to the
                // warning below.
                String definition = rs.next() ? rs.getString(1) : null;
                if (definition == null) {
                    getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "The definition of view " + name + " cannot be read (it may be encrypted); no lineage will be harvested for it");
                }
                return definition;
            }
        } catch (SQLException e) {
            // A failed query also yields null, so harvesting goes on without lineage for this
            // view; the exception goes with the warning.
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "Unable to read the definition of view " + name + " in database " + databaseName, "See the log for more information.", e);
            return null;
        }
    }

    @Override
    protected void collectDetail(SqlServerConfig config, MintFactory mintFactory) {
        // The shared harvest runs first; Agent jobs are read once per run, not once per database.
        super.collectDetail(config, mintFactory);
        if (!config.isDisableAgentJobCollection()) {
            // The timer context closes whether or not the harvest throws. An SQLException becomes
            // a Permissions warning, so the rest of the run goes on.
            try (Timer.Context ignored = timer("collectAgentJobs")) {
                collectAgentJobs(config, mintFactory);
            } catch (SQLException e) {
                getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Permissions, "Unable to harvest the SQL Server Agent jobs: " + e.getMessage(),
                        "Grant the user read access to msdb (e.g. the SQLAgentReaderRole), or give --disable-agent-job-collection.", e);
            }
        }
    }

    @Override
    protected void postConvert(SqlServerConfig config, ResilientConnection connection, DatabaseAsset databaseAsset,
                               Map<String, Map<String, Set<String>>> schemaTableColumnMap, MintFactory mintFactory) {
        // Each part has its own try block, so a failure in one part does not stop the parts after
        // it.
        try {
            if (!config.isDisableReplicationCollection()) {
                collectPublications(config, connection, databaseAsset, mintFactory);
            }
        } catch (SQLException e) {
            // The same message is used for all three parts; the exception tells which query
            // failed.
            handleConnectionError("Unable to harvest the SQL Server metadata of database " + databaseAsset.getName(), e);
        }
        try {
            if (config.isTableUsageCollection()) {
                collectTableUsage(config, connection, databaseAsset, schemaTableColumnMap, mintFactory);
            }
        } catch (SQLException e) {
            handleConnectionError("Unable to harvest the SQL Server metadata of database " + databaseAsset.getName(), e);
        }
        try {
            if (config.isCollectExtendedProperties()) {
                collectExtendedProperties(config, connection, databaseAsset, schemaTableColumnMap, mintFactory);
            }
        } catch (SQLException e) {
            handleConnectionError("Unable to harvest the SQL Server metadata of database " + databaseAsset.getName(), e);
        }
    }

    private String subContext(SqlServerConfig config) {
        // A non-blank environment wins; an empty or whitespace-only environment falls back to the
        // subcontext.
        return StringUtils.isNotBlank(config.getEnvironment()) ? config.getEnvironment() : config.getSubContext();
    }

    /**
     * The operators, then the jobs with their steps, from msdb.
     */
    private void collectAgentJobs(SqlServerConfig config, MintFactory mintFactory) throws SQLException {
        // Context, subcontext and host are computed once and used for operator and job IRIs;
        // stepIri computes them the same way, so the IRIs of a job and its steps share these
        // parts.
        String context = config.getContext();
        String subContext = subContext(config);
        String host = getDatabaseLocation(config);
        // One statement serves all three queries in turn; each result set is closed before the
        // next executeQuery.
        try (ResilientConnection resilientConnection = connect(config, "msdb"); Statement s = resilientConnection.getConnection().createStatement()) {
            // Operators by their msdb id, so that jobs can look up the operators they notify.
            Map<Integer, SqlServerOperator> operators = new HashMap<>();
            try (ResultSet rs = s.executeQuery(OPERATORS_SQL)) {
                while (rs.next()) {
                    String name = rs.getString("name");
                    // The operator IRI is a hash of the IRI base, the type name, context,
                    // subcontext, host and operator name, so it depends on the name and not on the
                    // id.
                    SqlServerOperator operator = new SqlServerOperatorImpl(catalogModel,
                            KosOntologyGeneratorBase.coinIriFromHash(config.getIriBase(), "sqlServerOperator", context, subContext, host, name));
                    operator.setLiteral(KosTerms.title, name);
                    addToCatalog(operator);
                    operators.put(rs.getInt("id"), operator);
                }
            }

            // A LinkedHashMap keeps the jobs in query order; they are added to the catalog only
            // after their steps are attached.
            Map<String, SqlServerAgentJob> jobs = new LinkedHashMap<>();
            try (ResultSet rs = s.executeQuery(JOBS_SQL)) {
                while (rs.next()) {
                    String jobId = rs.getString("job_id");
                    // The job IRI is coined from the job_id, which the steps query uses too.
                    SqlServerAgentJob job = new SqlServerAgentJobImpl(catalogModel, mintFactory.getMintFor(SqlServerAgentJobIriParameters.class)
                            .coinIri(config.getIriBase(), SqlServerAgentJobIriParameters.builder().context(context).subcontext(subContext).host(host).jobId(jobId).build()));
                    job.title(rs.getString("name")).localId(jobId);
                    // A blank or whitespace-only description becomes null.
                    job.setLiteral(KosTerms.description, StringUtils.trimToNull(rs.getString("description")));
                    String category = rs.getString("category_name");
                    // A job counts as enabled only when the column is exactly 1. The start step is
                    // null when start_step_id is NULL or 0. Each notification level comes from
                    // code, so an unknown level gives null. getInt gives 0 for a NULL operator id,
                    // and a lookup gives null when no operator has that id.
                    job.category(category)
                            .enabled(rs.getInt("enabled") == 1)
                            .version(integer(rs, "version_number"))
                            .startingJobStep(stepIri(config, mintFactory, jobId, integer(rs, "start_step_id")))
                            .hasEventLogNotificationLevel(code(NotificationLevelEnum.values(), integer(rs, "notify_level_eventlog")))
                            .hasEmailNotificationLevel(code(NotificationLevelEnum.values(), integer(rs, "notify_level_email")))
                            .hasNetworkNotificationLevel(code(NotificationLevelEnum.values(), integer(rs, "notify_level_netsend")))
                            .hasPageNotificationLevel(code(NotificationLevelEnum.values(), integer(rs, "notify_level_page")))
                            .hasDeleteNotificationLevel(code(NotificationLevelEnum.values(), integer(rs, "delete_level")))
                            .sendEmailNotificationTo(operators.get(rs.getInt("notify_email_operator_id")))
                            .sendNetworkNotificationTo(operators.get(rs.getInt("notify_netsend_operator_id")))
                            .sendPageNotificationTo(operators.get(rs.getInt("notify_page_operator_id")));
                    jobs.put(jobId, job);
                }
            }

            try (ResultSet rs = s.executeQuery(STEPS_SQL)) {
                while (rs.next()) {
                    String jobId = rs.getString("job_id");
                    // Steps whose job_id is not among the jobs just read are skipped, since they
                    // have no job to join.
                    SqlServerAgentJob job = jobs.get(jobId);
                    if (job == null) {
                        continue;
                    }
                    // Stays null for a NULL step_id; stepIri gives no IRI for null.
                    Integer stepId = integer(rs, "step_id");
                    SqlServerJobStep step = new SqlServerJobStepImpl(catalogModel, stepIri(config, mintFactory, jobId, stepId));
                    step.title(rs.getString("step_name")).localId(String.valueOf(stepId));
                    String databaseName = rs.getString("database_name");
                    // Action codes start at 1 while enum indexes start at 0, so
                    // code(ActionEnum.values(), onSuccess - 1) maps code 1 to the first constant;
                    // a code outside the enum gives null.
                    int onSuccess = rs.getInt("on_success_action");
                    int onFailure = rs.getInt("on_fail_action");
                    // Only action code 4 makes the go-to-step target get an IRI; for any other
                    // code the target is null even when on_success_step_id or on_fail_step_id is
                    // set. The database the command runs in takes the IRI recorded in databaseIris
                    // when the name was harvested; otherwise an IRI is coined from context,
                    // subcontext, host and name. A NULL database_name gives no database.
                    step.subsystem(rs.getString("subsystem"))
                            .command(rs.getString("command"))
                            .additionalParameters(rs.getString("additional_parameters"))
                            .databaseUserName(rs.getString("database_user_name"))
                            .outputFile(rs.getString("output_file_name"))
                            .flag(integer(rs, "flags"))
                            .commandExecSuccessCode(integer(rs, "cmdexec_success_code"))
                            .onSuccessAction(code(ActionEnum.values(), onSuccess - 1))
                            .onSuccessGoToStep(onSuccess == 4 ? stepIri(config, mintFactory, jobId, integer(rs, "on_success_step_id")) : null)
                            .onFailureAction(code(ActionEnum.values(), onFailure - 1))
                            .onFailureGoToStep(onFailure == 4 ? stepIri(config, mintFactory, jobId, integer(rs, "on_fail_step_id")) : null)
                            .commandExecutedIn(databaseName == null ? null : databaseIris.getOrDefault(databaseName,
                                    KosTerms.statefulGenerator(catalogModel, config.getIriBase()).coinDatabaseIri(context, subContext, host, databaseName)))
                            .retryAttempts(integer(rs, "retry_attempts"))
                            .retryInterval(integer(rs, "retry_interval"))
                            .osRunPriority(integer(rs, "os_run_priority"))
                            .hasLastRunOutcome(code(RunOutcomeEnum.values(), integer(rs, "last_run_outcome")))
                            .lastRunDuration(integer(rs, "last_run_duration"))
                            .lastRunRetries(integer(rs, "last_run_retries"))
                            .lastRunDate(integer(rs, "last_run_date"))
                            .lastRunTime(integer(rs, "last_run_time"))
                            .proxyId(integer(rs, "proxy_id"));
                    // Each step is added to the catalog and linked to its job as it is read.
                    addToCatalog(step);
                    job.containsJobStep(step);
                }
            }
            // Jobs are added last, once all their steps are linked.
            jobs.values().forEach(this::addToCatalog);
        }
    }

    private String stepIri(SqlServerConfig config, MintFactory mintFactory, String jobId, Integer stepId) {
        // Null for a NULL step id and for 0, so a job or step without a real step reference gets
        // no IRI. For example, start_step_id 0 leaves startingJobStep null.
        return stepId == null || stepId == 0 ? null : mintFactory.getMintFor(SqlServerJobStepIriParameters.class).coinIri(config.getIriBase(),
                SqlServerJobStepIriParameters.builder().context(config.getContext()).subcontext(subContext(config)).host(getDatabaseLocation(config))
                        .jobId(jobId).jobStepId(String.valueOf(stepId)).build());
    }

    /**
     * The enum constant at a code's place, or null for an unknown code.
     */
    private static <E> E code(E[] values, Integer index) {
        // Takes the constant at the index, or null when the index is null, negative or not below
        // the length. For example, with three constants, index 2 gives the last one and index 3
        // gives null.
        return index != null && index >= 0 && index < values.length ? values[index] : null;
    }

    private static Integer integer(ResultSet rs, String column) throws SQLException {
        int value = rs.getInt(column);
        // wasNull must be checked after getInt, which returns 0 for SQL NULL; this turns NULL into
        // null instead of 0.
        return rs.wasNull() ? null : value;
    }

    private void collectPublications(SqlServerConfig config, ResilientConnection connection, DatabaseAsset asset, MintFactory mintFactory) throws SQLException {
        // Uses the database's own connection, so the dbo tables queried are this database's.
        Connection c = connection.getConnection();
        for (String table : PUBLICATION_TABLES) {
            // Checks, through JDBC metadata, that the table exists in this database's dbo schema;
            // a database without it is skipped instead of failing the query.
            try (ResultSet tables = c.getMetaData().getTables(asset.getName(), "dbo", table, null)) {
                if (!tables.next()) {
                    continue;
                }
            }
            // The query text is the fixed prefix plus a table name from PUBLICATION_TABLES.
            try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(PUBLICATIONS_SQL + table)) {
                while (rs.next()) {
                    String name = rs.getString("name");
                    // The IRI takes context, subcontext and location from the database asset, not
                    // the config, and includes the publishing database's name, so publications
                    // with the same name in different databases get different IRIs.
                    SqlServerPublication publication = new SqlServerPublicationImpl(catalogModel, mintFactory.getMintFor(SqlServerPublicationIriParameters.class)
                            .coinIri(config.getIriBase(), SqlServerPublicationIriParameters.builder().context(asset.getContext()).subcontext(asset.getSubContext())
                                    .host(asset.getLocation()).publisherDb(asset.getName()).publication(name).build()));
                    // The publication name serves as both title and local id.
                    publication.title(name).localId(name);
                    publication.setLiteral(KosTerms.description, StringUtils.trimToNull(rs.getString("description")));
                    publication.setLiteral(SqlServerKosTerms.allowPush, rs.getBoolean("allow_push"));
                    publication.setLiteral(SqlServerKosTerms.allowPull, rs.getBoolean("allow_pull"));
                    publication.setLiteral(SqlServerKosTerms.allowAnonymous, rs.getBoolean("allow_anonymous"));
                    publication.setLiteral(SqlServerKosTerms.enabledForInternet, rs.getBoolean("enabled_for_internet"));
                    // Retention is read as text.
                    publication.setLiteral(SqlServerKosTerms.retention, rs.getString("retention"));
                    addToCatalog(publication);
                }
            }
        }
    }

    private void collectTableUsage(SqlServerConfig config, ResilientConnection connection, DatabaseAsset asset,
                                   Map<String, Map<String, Set<String>>> harvested, MintFactory mintFactory) throws SQLException {
        // Builds table IRIs the same way for every usage row of this database.
        KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(catalogModel, config.getIriBase());
        try (Statement s = connection.getConnection().createStatement(); ResultSet rs = s.executeQuery(TABLE_USAGE_SQL)) {
            while (rs.next()) {
                String schema = rs.getString("schema_name");
                String table = rs.getString("table_name");
                // Keeps only tables in the harvested map of schema to table to columns; usage rows
                // for any other object are dropped.
                if (!harvested.getOrDefault(schema, Map.of()).containsKey(table)) {
                    continue;
                }
                // createResource with an existing IRI gives the same node, so the counts are added
                // to the table resource already in the catalog.
                Resource resource = catalogModel.createResource(getDatabaseTableIri(generator, asset, schema, table, mintFactory, config));
                catalogModel.addLiteral(resource, SqlServerKosTerms.readCount, rs.getLong("reads"));
                catalogModel.addLiteral(resource, SqlServerKosTerms.writeCount, rs.getLong("writes"));
                // The last read is the latest of the seek, scan and lookup times, with NULLs left
                // out. For example, a NULL seek, a scan at 10:00 and a lookup at 11:00 give 11:00;
                // when all three are NULL nothing is added.
                addDateTime(resource, SqlServerKosTerms.lastRead, Stream.of(rs.getTimestamp("last_seek"), rs.getTimestamp("last_scan"), rs.getTimestamp("last_lookup"))
                        .filter(Objects::nonNull).max(Timestamp::compareTo).orElse(null));
                addDateTime(resource, SqlServerKosTerms.lastWrite, rs.getTimestamp("last_update"));
            }
        }
    }

    /**
     * The server's local time, as SQL Server keeps it: an xsd:dateTime without a zone.
     */
    private void addDateTime(Resource resource, Property property, Timestamp value) {
        // A null time adds nothing.
        if (value != null) {
            // Written as an xsd:dateTime from the timestamp's local date and time.
            catalogModel.add(resource, property, catalogModel.createTypedLiteral(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value.toLocalDateTime()), XSDDatatype.XSDdateTime));
        }
    }

    private void collectExtendedProperties(SqlServerConfig config, ResilientConnection connection, DatabaseAsset asset,
                                           Map<String, Map<String, Set<String>>> harvested, MintFactory mintFactory) throws SQLException {
        // Builds table IRIs the same way for every property row.
        KosTerms.StatefulGenerator generator = KosTerms.statefulGenerator(catalogModel, config.getIriBase());
        try (Statement s = connection.getConnection().createStatement(); ResultSet rs = s.executeQuery(EXTENDED_PROPERTIES_SQL)) {
            while (rs.next()) {
                String schema = rs.getString("schema_name");
                String table = rs.getString("object_name");
                String column = rs.getString("column_name");
                // A NULL column name means the property is on the object itself, because the left
                // join finds no column for minor_id 0.
                Set<String> columns = harvested.getOrDefault(schema, Map.of()).get(table);
                // Skips properties of objects that were not harvested, and column properties of
                // columns that were not harvested.
                if (columns == null || column != null && !columns.contains(column)) {
                    continue;
                }
                // Object properties go to the table IRI, column properties to the column IRI
                // coined from the asset and the schema, table and column names.
                Resource resource = catalogModel.createResource(column == null ? getDatabaseTableIri(generator, asset, schema, table, mintFactory, config)
                        : generator.coinDatabaseColumnIri(asset.getContext(), asset.getSubContext(), asset.getLocation(), asset.getId(), schema, table, column));
                String name = rs.getString("name");
                String value = rs.getString("value");
                if ("MS_Description".equals(name)) {
                    // All existing descriptions are removed first, so MS_Description replaces any
                    // description set earlier instead of adding a second one.
                    resource.removeAll(KosTerms.description);
                    addNullableStringLiteralToModel(resource, KosTerms.description, value);
                } else {
                    // Every other property becomes a new blank node with the property name as
                    // title and its value as rdf:value, linked to the table or column; each row
                    // makes its own node.
                    Resource property = catalogModel.createResource();
                    catalogModel.add(property, KosTerms.title, name);
                    addNullableStringLiteralToModel(property, RDF.value, value);
                    catalogModel.add(resource, SqlServerKosTerms.hasExtendedProperty, property);
                }
            }
        }
    }
}
