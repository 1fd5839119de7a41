/*
 * Adapts the generic JDBC collector to in-memory Apache Derby databases. It builds the connection
 * URL, lists the system schemas to leave out, and supplies a dialect with Derby's column type
 * names and row-limit syntax. It also reads a view's stored SQL text from Derby's system catalog
 * so intra-database lineage can be harvested. The base class drives collection and calls these
 * overrides. getViewSql opens its own connection on each call and runs two catalog queries in a
 * fixed order: the first finds the schema and table ids, and the second looks up the view
 * definition by those ids.
 */
package org.garvora.collectors.jdbc.derby;

import com.codahale.metrics.MetricRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Set;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.ResilientConnection;

@Slf4j
public class DerbyCollector extends AbstractJdbcCollector<JdbcConfig> {

    /**
     * Package-visible so other code in this package can share the same name; getCollectorName
     * returns it.
     */
    static final String COLLECTOR_NAME = "Derby";

    public DerbyCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics,
                          @NonNull Model model) {
        super(connectionFactory, metrics, model);
    }

    @Override
    protected void setNamespacePrefixes() {
        //no-op
    }

    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        // Individuals are loaded from the shared JDBC options Turtle file rather than a
        // Derby-specific one.
        return getCollectorOntologyIndividualsInFile("jdbc-collector-ontology-options.ttl");
    }

    @Override
    public String generateJdbcUrl(JdbcConfig config, String databaseName) {
        // The config is not consulted, so host, port or credentials in it never affect the URL.
        // For example, "sales" gives "jdbc:derby:memory:sales". There is no ";create=true", so the
        // in-memory database must already exist in this JVM for Derby to connect to it.
        return "jdbc:derby:memory:" + databaseName;
    }

    @Override
    public Resource getDatabaseType() {
        return KosTerms.DB_TYPE_DERBY;
    }

    @Override
    public Set<String> getInformationSchemaNames() {
        // These are Derby's own system schemas, skipped as non-user content. Set.of returns an
        // immutable set, so callers cannot add to it.
        return Set.of(
                "SQLJ", "SYS", "SYSCAT", "SYSCS_DIAG", "SYSCS_UTIL", "SYSFUN",
                "SYSIBM", "SYSPROC", "SYSSTAT");
    }

    @Override
    public JdbcDialect getJdbcDialect() {
        // A new anonymous dialect is built on every call; it holds no state, so separate instances
        // behave the same.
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

            @Override
            public Set<String> getDateTypes() {
                return Set.of("DATE");
            }

            @Override
            public Set<String> getTimestampTypes() {
                // TIME is grouped with TIMESTAMP here, so TIME columns are treated as timestamps
                // rather than dates.
                return Set.of("TIMESTAMP", "TIME");
            }

            @Override
            public Set<String> getBooleanTypes() {
                return Set.of("BOOLEAN");
            }

            @Override
            public boolean isSamplingSupported() {
                // Sampling is reported as unsupported. The subselect below takes the first N rows
                // in whatever order Derby returns them, not a random sample.
                return false;
            }

            @Override
            public String generateSampleSubselect(String qualifiedTableName, int targetSampleSize) {
                // For example, "APP"."T" with 100 gives "SELECT * FROM "APP"."T" FETCH FIRST 100
                // ROWS ONLY".
                return "SELECT * FROM " + qualifiedTableName + " FETCH FIRST " + targetSampleSize + " ROWS ONLY";
            }

            @Override
            public String generateRowLimitClause(int targetSampleSize) {
                return "FETCH FIRST " + targetSampleSize + " ROWS ONLY";
            }

            @Override
            public String createQualifiedTableName(String databaseName, String databaseSchema, String tableName) {
                // The database name is dropped because Derby tables are addressed by schema and
                // table only; both parts go to quoteId.
                return quoteId(databaseSchema, tableName);
            }

            @Override
            public boolean isCountDistinctSupported() {
                // Reported as unsupported, so callers relying on this flag will not ask Derby for
                // distinct counts.
                return false;
            }

            @Override
            public String getDoublePrecisionTypeName() {
                return "DOUBLE PRECISION";
            }
        };
    }

    @Override
    protected String getViewSql(JdbcConfig config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        String schemaName = baseTableMetadata.getParentTableSchemaName();
        String viewName = baseTableMetadata.getTableName();
        String ret = null;

        // The connection is closed by try-with-resources on every path. A SQLException from
        // connecting, preparing or querying ends up in the catch below.
        try (ResilientConnection resilientConnection = connect(config, databaseName)) {
            Connection conn = resilientConnection.getConnection();
            // Schema and table names are bound as parameters and compared exactly, so they must
            // match the case stored in Derby's catalog, which is usually upper case for unquoted
            // names.
            try (PreparedStatement s = conn.prepareStatement(
                    """
                            select sch.SCHEMAID, TABLEID
                              from SYS.SYSSCHEMAS as sch
                             inner join SYS.SYSTABLES as tab on sch.SCHEMAID=tab.SCHEMAID
                             where SCHEMANAME=? and TABLENAME=?
                            """)) {
                s.setString(1, schemaName);
                s.setString(2, viewName);
                try (ResultSet viewResultSet = s.executeQuery()) {
                    // Only the first matching row is used. If there is none, ret stays null and no
                    // second query runs.
                    if (viewResultSet.next()) {
                        String schemaId = viewResultSet.getString(1);
                        String tableId = viewResultSet.getString(2);

                        // The second lookup keys on the table id and uses the schema id as the
                        // compilation schema id. A view compiled under a different schema is
                        // therefore not found, and the method returns null.
                        try (PreparedStatement viewDefQuery = conn.prepareStatement(
                                """
                                        select VIEWDEFINITION
                                          from SYS.SYSVIEWS
                                         where TABLEID=? and COMPILATIONSCHEMAID=?
                                        """
                        )) {
                            viewDefQuery.setString(1, tableId);
                            viewDefQuery.setString(2, schemaId);

                            try (ResultSet viewDefinitionResultSet = viewDefQuery.executeQuery()) {
                                if (viewDefinitionResultSet.next()) {
                                    ret = viewDefinitionResultSet.getString(1);
                                    // The whole view SQL is placed into the status message.
                                    getEventReporter().reportStatusUpdateInfo(
                                            "Harvesting intra-database lineage from view %s".formatted(ret), getClass());
                                }
                            }
                        }
                    }
                }
            }

        } catch (SQLException e) {
            // Failures are downgraded to a lineage warning and null is returned. The exception
            // never leaves this method, so collection continues without lineage for this view.
            getEventReporter().reportWarning(
                    KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                    "Unable to connect to database to retrieve view select SQL. Skipping intra-database lineage harvesting for " +
                            schemaName + "." + viewName,
                    "See the log for more information.", e, getClass());
        }

        // This is null when the view is missing, has no definition row, or any SQL step failed.
        return ret;
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }
}
