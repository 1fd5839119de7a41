/*
 * Harvests PostgreSQL metadata through the shared JDBC collector. It builds a JDBC URL per
 * database, lists the non-template databases, and reads view and materialized-view definitions
 * from the system catalog for lineage parsing. It also supplies PostgreSQL type names through a
 * JDBC dialect. Connection properties come from the base class; when AWS IAM authentication is on,
 * they are first validated and the password is then replaced by a freshly generated RDS
 * authentication token on every call. View lookups report SQL failures as warnings and return
 * null, so one failure does not stop the harvest.
 */
package org.garvora.collectors.postgres;

import com.codahale.metrics.MetricRegistry;
import com.google.common.annotations.VisibleForTesting;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.CollectorException;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AbstractAwsCollector;
import org.garvora.collectors.aws.AwsUtil;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.events.EventReporter;
import org.garvora.events.LogbackEventReporter;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.rds.RdsClient;
import software.amazon.awssdk.services.rds.RdsUtilities;
import software.amazon.awssdk.services.rds.model.GenerateAuthenticationTokenRequest;

@Slf4j
public class PostgresqlCollector extends AbstractJdbcCollector<PostgresqlConfig> {

    /**
     * Used both as the collector name and as the label passed when building the AWS credentials
     * provider.
     */
    static final String COLLECTOR_NAME = "PostgreSQL";

    public PostgresqlCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model) {
        super(connectionFactory, metrics, model);
    }

    @VisibleForTesting
    public PostgresqlCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model, @NonNull ClassificationServiceFactory classificationServiceFactory) {
        super(connectionFactory, metrics, model, classificationServiceFactory);
    }

    @Override
    protected void setNamespacePrefixes() {
        // no prefixes.
    }

    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        return getCollectorOntologyIndividualsInFile("postgres-collector-ontology-individuals.ttl");
    }

    @Override
    public String generateJdbcUrl(PostgresqlConfig config, String databaseName) {
        return PostgresUtil.makeJdbcUrl(config.getHost(), config.getPort(), databaseName);
    }

    @Override
    protected Properties getConnectionProperties(PostgresqlConfig config) {
        // Falls back to a Logback reporter so validation errors can still be reported when
        // getEventReporter() returns null.
        EventReporter eventReporter = getEventReporter() == null ? LogbackEventReporter.forSource(getClass()) : getEventReporter();
        Properties properties = super.getConnectionProperties(config);

        String user = properties.getProperty("user");
        String password = properties.getProperty("password");
        // Validation runs before the token is made and requires the configured password to be
        // blank, so a password and IAM authentication are never used together; the generated token
        // then takes the password's place.
        if (config.isEnableAwsIamAuthentication()) {
            validateAwsIamAuthenticationParams(config, user, password, eventReporter);

            password = getAwsIamAuthorizationToken(config, user);
            properties.put("password", password);
        }
        return properties;
    }

    @Override
    protected boolean supportsSchemaLevelKeyHarvesting() {
        return true;
    }

    @Override
    protected DatabaseObjectFilter getFunctionFilter(ResilientConnection connection, String database, String databaseSchema, PostgresqlConfig config, CollectorEnvironmentContext environmentContext) {
        // By default every function is accepted. When system functions are excluded, the whole
        // pg_catalog or information_schema schema (matched ignoring case) is rejected; the
        // decision uses the databaseSchema argument, not the lambda's schema parameter.
        DatabaseObjectFilter databaseObjectFilter = (schema, function) -> true;
        if (config.isExcludeSystemFunctions() && StringUtils.equalsAnyIgnoreCase(databaseSchema, "pg_catalog", "information_schema")) {
            databaseObjectFilter = (schema, function) -> false;
        }
        return databaseObjectFilter;
    }

    @Override
    protected Set<String> getAllDatabases(PostgresqlConfig config) throws SQLException {
        Set<String> ret = new HashSet<>();
        // Template databases are skipped. Unlike the view lookups, an SQLException here propagates
        // to the caller; the connection, statement and result set are closed in reverse order.
        try (ResilientConnection connection = connect(config, null); Statement s = connection.getConnection().createStatement(); ResultSet rs = s.executeQuery("select datname from pg_database where datistemplate=false")) {
            while (rs.next()) {
                ret.add(rs.getString(1));
            }
        }
        return ret;
    }

    @Override
    public Resource getDatabaseType() {
        return KosTerms.DB_TYPE_POSTGRESQL;
    }

    @Override
    protected Set<String> getInformationSchemaNames() {
        return Set.of("information_schema");
    }

    /**
     * Get the select SQL for the given view.
     *
     * @return the view's select SQL if the provided information is correct, <code>null</code> otherwise.
     */
    @Override
    protected String getViewSql(PostgresqlConfig config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        String schemaName = baseTableMetadata.getParentTableSchemaName();
        String viewName = baseTableMetadata.getTableName();

        String ret = null;
        // Each call opens its own connection to the named database and closes it when done.
        try (ResilientConnection connection = connect(config, databaseName)) {
            Connection conn = connection.getConnection();
            // The parameters are bound as schema first, then view name, to match the placeholder
            // order.
            try (PreparedStatement s = conn.prepareStatement("select definition from pg_views where schemaname=? and viewname=?")) {
                s.setString(1, schemaName);
                s.setString(2, viewName);
                try (ResultSet rs = s.executeQuery()) {
                    if (rs.next()) {
                        ret = rs.getString(1);
                    } else {
                        // A missing view is only a warning; null is returned and lineage for it is
                        // skipped.
                        getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "View " + viewName + " not found in schema " + schemaName + "; no lineage information will be harvested");
                    }
                }
            }
        } catch (SQLException e) {
            // Any SQLException, whether from connecting or from the query, becomes a warning with
            // the cause attached, and null is returned.
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "Unable to connect to database to retrieve view select SQL for " + schemaName + "." + viewName + ". Skipping intra-database lineage harvesting.", "See the log for more information.", e);
        }
        return ret;
    }

    @Override
    protected String getMaterializedViewSql(PostgresqlConfig config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        String schemaName = baseTableMetadata.getParentTableSchemaName();
        String viewName = baseTableMetadata.getTableName();

        String ret = null;
        try (ResilientConnection resilientConnection = connect(config, databaseName)) {
            Connection conn = resilientConnection.getConnection();
            // This query puts the view name first and the schema second, the reverse of the
            // pg_views lookup, so the setString order below differs too.
            try (PreparedStatement s = conn.prepareStatement("select definition from pg_matviews where matviewname = ? and schemaname = ?")) {
                s.setString(1, viewName);
                s.setString(2, schemaName);
                try (ResultSet rs = s.executeQuery()) {
                    if (rs.next()) {
                        ret = rs.getString(1);
                    } else {
                        getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "Materialized view " + viewName + " not found in schema " + schemaName + "; no lineage information will be harvested");
                    }
                }
            }
        } catch (SQLException e) {
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "Unable to connect to database to retrieve materialized view select SQL for " + schemaName + "." + viewName + ". Skipping intra-database lineage harvesting.",
                    "See the log for more information.", e);
        }
        return ret;
    }

    @Override
    protected ParsedSelect parseViewSql(String viewDefinitionSql, SqlParser sqlParser) {
        // Catalog view definitions hold a bare SELECT, so they are parsed directly as a select
        // statement.
        return sqlParser.parseSelectStatement(viewDefinitionSql);
    }

    @Override
    public JdbcDialect getJdbcDialect() {
        // A new anonymous dialect is built on each call; all type names are upper case.
        return new JdbcDialect() {
            @Override
            public Set<String> getIntegralTypes() {
                return Set.of("SMALLINT", "INT2", "INTEGER", "INT", "INT4", "BIGINT", "INT8");
            }

            @Override
            public Set<String> getFractionalTypes() {
                return Set.of("DECIMAL", "NUMERIC", "FLOAT", "FLOAT4", "FLOAT8", "DOUBLE PRECISION", "REAL");
            }

            @Override
            public Set<String> getStringTypes() {
                return Set.of("CHAR", "CHARACTER", "VARCHAR", "CHARACTER VARYING", "TEXT");
            }

            @Override
            public String getDoublePrecisionTypeName() {
                return "DOUBLE PRECISION";
            }

            @Override
            public boolean isTableSampleSupportedForViews() {
                // Table sampling is turned off for views.
                return false;
            }
        };
    }

    @Override
    protected String getCollectorName() {
        return COLLECTOR_NAME;
    }

    /**
     * The checks run in order, and the first one that fails reports a configuration error and
     * throws CollectorException. For example, with user set, password blank, a region given and
     * only the access key ID set, the key check fails and names the secret access key as missing.
     * If neither key is set, only an info message is issued, and the default credentials provider
     * is used later.
     */
    private void validateAwsIamAuthenticationParams(PostgresqlConfig config, String user, String password, EventReporter eventReporter) {
        String awsRegionName = config.getAwsRegion();

        if (StringUtils.isBlank(user)) {
            eventReporter.reportError(CollectorExecutionMessageTypeEnum.Configuration, "Incorrect authentication information provided", "A database user must be specified when using AWS IAM authentication", null);
            throw new CollectorException("Incorrect authentication information provided, a database user must be specified when using AWS IAM authentication");
        }
        if (StringUtils.isNotBlank(password)) {
            eventReporter.reportError(CollectorExecutionMessageTypeEnum.Configuration, "Incorrect authentication information provided", "Either isEnableAwsIamAuthentication/awsRegionName or password must be specified", null);
            throw new CollectorException("Incorrect authentication information provided, either isEnableAwsIamAuthentication/awsRegionName or password must be specified");
        }
        if (StringUtils.isBlank(awsRegionName) || Region.of(awsRegionName) == null) {
            eventReporter.reportError(CollectorExecutionMessageTypeEnum.Configuration, "Incorrect authentication information provided",
                    "Incorrect authentication information provided, both isEnableAwsIamAuthentication and awsRegionName must be specified", null);
            throw new CollectorException("Incorrect authentication information provided, both isEnableAwsIamAuthentication and awsRegionName must be specified");
        }

        boolean hasKeyId = StringUtils.isNotBlank(config.getAwsAccessKeyId());
        boolean hasSecret = StringUtils.isNotBlank(config.getAwsSecretAccessKey());
        // True when exactly one of the two keys is set.
        if (hasKeyId != hasSecret) {
            String missing = hasKeyId ? "AWS secret access key" : "AWS access key ID";
            eventReporter.reportError(CollectorExecutionMessageTypeEnum.Configuration, "Incorrect authentication information provided", "AWS credentials are incomplete: " + missing + " must be specified", null);
            throw new CollectorException("Incorrect authentication information provided, " + missing + " must be specified when the other AWS credential is set");
        }
        if (!hasKeyId) {
            eventReporter.reportInfo(CollectorExecutionMessageTypeEnum.Configuration, "No AWS credentials provided, using default credentials provider from current AWS profile");
        }
    }

    /**
     * Builds an RDS authentication token that is used as the database password. It is bound to the
     * host, port and username, so the host is the same config value that generateJdbcUrl uses.
     */
    private String getAwsIamAuthorizationToken(PostgresqlConfig config, String username) {
        Region region = Region.of(config.getAwsRegion());
        String host = config.getHost();
        Integer port = config.getPort();
        // A missing port falls back to the collector's default port, so the token matches the port
        // the connection will use.
        if (port == null) {
            port = getDefaultPort();
        }

        String authToken;
        // The AutoCloser is handed to the credentials provider factory, so anything it registers
        // is closed with the RdsClient when this block ends.
        try (AutoCloser closer = new AutoCloser();
                RdsClient rdsClient = RdsClient.builder()
                        .region(region)
                        .build()) {
            RdsUtilities utilities = rdsClient.utilities();
            AwsCredentialsProvider awsCredentialsProvider = AbstractAwsCollector.newCredentialsProvider(
                    AwsUtil.resolveAuth(config.getAwsAccessKeyId(), config.getAwsSecretAccessKey(), null, null),
                    Region.of(config.getAwsRegion()),
                    COLLECTOR_NAME, closer);
            // The token is signed with the resolved credentials: explicit keys when both are
            // given, otherwise the default provider.
            authToken = utilities.generateAuthenticationToken(GenerateAuthenticationTokenRequest.builder()
                    .credentialsProvider(awsCredentialsProvider)
                    .hostname(host)
                    .username(username)
                    .port(port)
                    .build());
        } catch (Exception e) {
            // Any failure, including a bad region or credentials, is wrapped so the caller sees a
            // CollectorException.
            throw new CollectorException("Unable to generate AWS IAM authentication token for PostgreSQL", e);
        }

        return authToken;
    }

}
