/*
 * Catalogs a DB2 database by adapting the generic JDBC collector. Most collection runs in the base
 * class, which calls the hooks here for the URL, the schema and catalog filter values, the table
 * types and the dialect. Procedures and functions are not read from DatabaseMetaData but by
 * querying SYSCAT.ROUTINES once per schema over the metadata's own connection. Functions may then
 * be dropped wholesale by a schema-level filter when system functions are excluded. Schema names
 * are upper-cased for metadata lookups, and the catalog argument is always null.
 */
package org.garvora.collectors.db2;

import com.codahale.metrics.MetricRegistry;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.ResilientConnection;

/**
 * Collector for extracting metadata from IBM DB2 databases via JDBC.
 * Retrieves information about tables, views, columns, and keys using the JDBC metadata interface.
 */
@Slf4j
public class DB2Collector extends AbstractJdbcCollector<JdbcConfig> {

    /**
     * These three names are the whole set of table type names this collector hands the base class
     * to search.
     */
    public static final String[] TABLE_TYPES_TO_SEARCH = {"TABLE", "ALIAS", "MATERIALIZED QUERY TABLE"};

    /**
     * The %s placeholder receives the schema name after its quotes are doubled. Rows with routine
     * type F or M are read as functions, and FUNCTIONTYPE is kept to tell table functions apart.
     */
    static final String FUNCTION_HARVESTING_QUERY_TEMPLATE = "SELECT ROUTINENAME, SPECIFICNAME, ROUTINESCHEMA, FUNCTIONTYPE, REMARKS "
            + "FROM SYSCAT.ROUTINES "
            + "WHERE ROUTINESCHEMA='%s' "
            + "AND ROUTINETYPE in ('F','M')";


    /**
     * Same schema substitution as the function query, but only routine type P rows are read, as
     * procedures.
     */
    static final String PROCEDURE_HARVESTING_QUERY_TEMPLATE = "SELECT ROUTINENAME, SPECIFICNAME, ROUTINESCHEMA, REMARKS "
            + "FROM SYSCAT.ROUTINES "
            + "WHERE ROUTINESCHEMA='%s' "
            + "AND ROUTINETYPE in ('P')";



    /**
     * Returned by getCollectorName to identify this collector.
     */
    static final String COLLECTOR_NAME = "DB2";

    /**
     * Constructs a DB2Collector instance.
     *
     * @param connectionFactory Factory for creating JDBC connections
     * @param metrics Metric registry for tracking collection operations
     * @param model Jena model for storing collected metadata
     */
    public DB2Collector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model) {
        // All three arguments are required; Lombok's @NonNull rejects a null one before this call
        // is reached.
        super(connectionFactory, metrics, model);
    }

    /**
     * Sets up namespace prefixes for this collector.
     * DB2 adds no namespace prefixes of its own.
     */
    @Override
    protected void setNamespacePrefixes() {
    }

    /**
     * Gets the graph containing collector-specific ontology individuals for DB2.
     *
     * @return Jena graph with DB2 collector ontology individuals
     */
    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        // Loads the DB2 collector's ontology individuals from the named Turtle file.
        return getCollectorOntologyIndividualsInFile("db2-collector-ontology-individuals.ttl");
    }

    /**
     * Constructs a DB2 JDBC URL from connection parameters using the DB2Util utility.
     *
     * @param host DB2 server hostname
     * @param port DB2 server port
     * @param database Database name
     * @return JDBC URL string
     */
    public static String makeJdbcUrl(String host, Integer port, String database) {
        // Building the URL is left to DB2Util; this static entry point is also what
        // generateJdbcUrl uses.
        return DB2Util.makeJdbcUrl(host, port, database);
    }

    /**
     * Generates a JDBC URL from configuration and database name.
     *
     * @param config JDBC configuration containing connection details
     * @param databaseName Name of the database to connect to
     * @return JDBC URL for the specified database
     */
    @Override
    public String generateJdbcUrl(JdbcConfig config, String databaseName) {
        // Host and port come from the config, while the database name is passed per call, so one
        // config can yield a URL for each database collected.
        return makeJdbcUrl(config.getHost(), config.getPort(), databaseName);
    }

    /**
     * Upper-cases each schema pattern from the base class while keeping null entries as null. For
     * example, a configured "sales" becomes "SALES", matching the upper-case form DB2 gives
     * unquoted identifiers.
     */
    @Override
    protected List<String> getMetadataSchemaPatternValue(JdbcConfig config, List<String> connectionSchemaName) {
        return super.getMetadataSchemaPatternValue(config, connectionSchemaName).stream()
                .map(s -> s == null ? null : s.toUpperCase()).toList();
    }

    /**
     * Gets the database identifier pattern value for filtering metadata queries.
     * DB2 does not use the catalog/database parameter in JDBC metadata calls.
     *
     * @param connectionDatabaseName Configured database name (unused)
     * @return Always returns null as DB2 doesn't use catalog for filtering
     */
    @Override
    protected String getMetadataDatabasePatternValue(String connectionDatabaseName) {
        // DB2 doesn't use the database/catalog parameter in JDBC metadata calls
        return null;
    }

    /**
     * Gets the DB2-specific table types to search for.
     *
     * @return Table types to search from TABLE_TYPES_TO_SEARCH constant
     */
    @Override
    protected String[] getTableTypesToSearch() {
        return TABLE_TYPES_TO_SEARCH;
    }

    /**
     * Fetches stored procedures from the DB2 database.
     *
     * @param databaseAsset       Database being collected
     * @param databaseSchema      Schema containing the objects
     * @param databaseMetaData    JDBC database metadata interface
     * @return List of DatabaseProcedure objects
     * @throws SQLException if database access errors occur
     */
    @Override
    protected List<DatabaseProcedure> fetchStoredProcedures(DatabaseAsset databaseAsset,
                                                            String databaseSchema,
                                                            DatabaseMetaData databaseMetaData) throws SQLException {

        // Doubling quotes turns a schema such as O'NEIL into the literal 'O''NEIL', so the quote
        // cannot end the string early.
        List<DatabaseProcedure> ret = new ArrayList<>();
        // Quotes in the schema name are doubled so it stays a single SQL literal
        String sql = PROCEDURE_HARVESTING_QUERY_TEMPLATE.formatted(StringUtils.replace(databaseSchema, "'", "''")).trim();
        // The statement and result set are closed by try-with-resources; the connection comes from
        // the metadata object and is left open.
        try (Statement s = databaseMetaData.getConnection().createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                String procedureName = rs.getString("ROUTINENAME");

                // The routine query reads no result-set information, so every procedure is given
                // the type procedureResultUnknown.
                ret.add(DatabaseProcedure.builder()
                        .name(procedureName)
                        .specificName(rs.getString("SPECIFICNAME"))
                        .remarks(rs.getString("REMARKS"))
                        .type((short) DatabaseMetaData.procedureResultUnknown)
                        .build());
            }
        }
        // The caller receives a read-only view and cannot add to or remove from the collected
        // list.
        return Collections.unmodifiableList(ret);
    }

    /**
     * Builds the function list for one schema from SYSCAT.ROUTINES, using only the schema and the
     * metadata's connection, and maps FUNCTIONTYPE onto the JDBC function result constants.
     */
    @Override
    protected List<DatabaseProcedure> fetchFunctions(String databaseName, String databaseSchema,
                                                     DatabaseMetaData databaseMetaData, JdbcConfig config,
                                                     CollectorEnvironmentContext context) throws SQLException {
        List<DatabaseProcedure> ret = new ArrayList<>();
        // Quotes in the schema name are doubled so it stays a single SQL literal
        String sql = FUNCTION_HARVESTING_QUERY_TEMPLATE.formatted(StringUtils.replace(databaseSchema, "'", "''")).trim();
        try (Statement s = databaseMetaData.getConnection().createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            while (rs.next()) {
                String procedureName = rs.getString("ROUTINENAME");
                String dataTypeRaw = rs.getString("FUNCTIONTYPE");
                // Every function starts as functionNoTable; only the check below can change that.
                int type = DatabaseMetaData.functionNoTable;

                // FUNCTIONTYPE 'T' marks a table function
                if(dataTypeRaw != null && "T".equals(dataTypeRaw.trim())) {
                    // The value is trimmed first, so a padded "T " still counts as a table
                    // function; null or any other code keeps functionNoTable.
                    type = DatabaseMetaData.functionReturnsTable;
                }

                ret.add(DatabaseProcedure.builder()
                        .name(procedureName)
                        .specificName(rs.getString("SPECIFICNAME"))
                        .remarks(rs.getString("REMARKS"))
                        .type((short) type)
                        .build());
            }
        }
        return Collections.unmodifiableList(ret);
    }

    /**
     * Gets a filter for system functions for DB2.
     * If excludeSystemFunctions is enabled, filters out functions in DB2 system schemas.
     *
     * @param connection Resilient connection to the database
     * @param database Database name
     * @param databaseSchema Schema name
     * @param config JDBC configuration
     * @param environmentContext Collector environment context
     * @return DatabaseObjectFilter that excludes system functions if configured
     */
    @Override
    protected DatabaseObjectFilter getFunctionFilter(ResilientConnection connection,
                                                     String database, String databaseSchema,
                                                     JdbcConfig config, CollectorEnvironmentContext environmentContext) {
        // By default every function passes, whatever its schema.
        DatabaseObjectFilter databaseObjectFilter = (schema, function) -> true;

        // Decided once per schema, not per function, and case-insensitively: with exclusion on,
        // schema "sysibm" matches, and the filter then rejects every function in it.
        if(config.isExcludeSystemFunctions() && StringUtils.equalsAnyIgnoreCase(databaseSchema, "SYSCAT", "SYSIBM",
                "SYSIBMADM", "SYSFUN", "SYSSTAT", "SYSTOOLS", "SYSPROC")) {
            databaseObjectFilter = (schema, function) -> false;
        }
        // Outside the listed system schemas, or with exclusion off, the accept-all filter is
        // returned.
        return databaseObjectFilter;
    }


    @Override
    protected String getCatalogNameIndexInfo(String databaseName) {
        // Like the metadata database pattern, no catalog name is supplied for index lookups.
        return null;
    }

    @Override
    public JdbcDialect getJdbcDialect() {
        // Each call creates a new dialect object; it holds no state, only fixed answers.
        return new JdbcDialect() {
            @Override
            public Set<String> getIntegralTypes() {
                // Type names are upper-case and matched as given: only these three count as
                // integral.
                return Set.of( "SMALLINT", "INTEGER", "BIGINT" );
            }

            @Override
            public Set<String> getFractionalTypes() {
                // DECIMAL and NUMERIC are grouped with the floating types as fractional.
                return Set.of( "DECIMAL", "NUMERIC", "DECFLOAT", "FLOAT", "DOUBLE", "REAL" );
            }

            @Override
            public Set<String> getStringTypes() {
                // Only CHAR and VARCHAR count as string types for this dialect.
                return Set.of( "CHAR", "VARCHAR" );
            }

            @Override
            public boolean isSamplingSupported() {
                // Reports sampling as unsupported for DB2.
                return false;
            }
        };
    }

    @Override
    public Resource getDatabaseType() {
        // The same resource is passed to the superclass in DB2CollectorContext.
        return KosTerms.DB_TYPE_DB2;
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

}
