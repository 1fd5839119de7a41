/*
 * Harvests a Denodo Virtual DataPort server through the shared JDBC collector. Denodo's databases
 * are the driver's JDBC catalogs and have no schema level below them, so each database is
 * harvested as one schema of its own name: the name DenodoCollectorContext gives the database
 * part of a table reference when it resolves view lineage. A view's definition is its VQL as
 * DESC VQL VIEW gives it; the lineage parser reads it through the context's preprocessor, which
 * drops the Denodo-only clauses.
 */
package org.garvora.collectors.denodo;

import com.codahale.metrics.MetricRegistry;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Set;

import lombok.NonNull;

import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms.CollectorExecutionMessageTypeEnum;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.JdbcConfig;

public class DenodoCollector extends AbstractJdbcCollector<JdbcConfig> {

    public DenodoCollector(@NonNull ConnectionFactory connectionFactory, @NonNull MetricRegistry metrics, @NonNull Model model) {
        super(connectionFactory, metrics, model);
    }

    @Override
    protected Graph getCollectorOntologyIndividualsGraph() {
        return getCollectorOntologyIndividualsInFile("denodo-collector-ontology-individuals.ttl");
    }

    /**
     * A null database name gives the server-level URL, from which the databases are listed.
     */
    @Override
    public String generateJdbcUrl(JdbcConfig config, String databaseName) {
        return DenodoUtil.getJdbcUrl(config.getHost(), config.getPort(), databaseName);
    }

    @Override
    public Resource getDatabaseType() {
        return KosTerms.DB_TYPE_DENODO;
    }

    /**
     * The database itself, whatever the driver lists as schemas.
     */
    @Override
    protected Set<String> getSchemas(JdbcConfig config, String databaseName, CollectorEnvironmentContext context, DatabaseMetaData databaseMetaData) {
        return Set.of(databaseName);
    }

    @Override
    protected String getViewSql(JdbcConfig config, String databaseName, BaseTableMetadata baseTableMetadata, CollectorEnvironmentContext environmentContext) {
        String viewName = baseTableMetadata.getTableName();
        // A view name cannot be a statement parameter; it goes in as a quoted identifier.
        String sql = "DESC VQL VIEW \"" + viewName.replace("\"", "\"\"") + "\"";
        try (Statement s = environmentContext.getConnection().getConnection().createStatement(); ResultSet rs = s.executeQuery(sql)) {
            if (rs.next()) {
                return rs.getString(1);
            }
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "View " + viewName + " not found in database " + databaseName + "; no lineage information will be harvested");
        } catch (SQLException e) {
            getEventReporter().reportWarning(CollectorExecutionMessageTypeEnum.Lineage, "Unable to read the VQL of view " + databaseName + "." + viewName + ". Skipping its lineage.",
                    "See the log for more information.", e);
        }
        return null;
    }

    @Override
    protected String getCollectorName() {
        return "Denodo";
    }
}
