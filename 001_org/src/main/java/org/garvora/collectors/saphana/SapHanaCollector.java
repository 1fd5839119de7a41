/*
 * Adapts the generic JDBC catalog collector to SAP HANA. It supplies the dialect's type names,
 * builds a host-and-port JDBC URL, drops system schemas and, optionally, system functions, and
 * reads view, procedure, function and schema details from HANA system views. The base collector
 * drives the run and calls these overrides. The extended-metadata hooks query SYS.PROCEDURES,
 * SYS.FUNCTIONS and SYS.SCHEMAS per schema and write owner, creation time and definition into
 * catalogModel. Unless lineage is disabled, they then hand each definition to the inherited
 * lineage collectors. SQL failures are reported as warnings or connection errors rather than
 * thrown, so a run continues past one bad schema or object.
 */
package org.garvora.collectors.saphana;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.graph.Graph;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.jdbc.AbstractJdbcCollector;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseAsset;
import org.garvora.collectors.jdbc.JdbcConfig;
import org.garvora.collectors.jdbc.JdbcDialect;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.jdbc.parsing.SqlParser;
import org.garvora.mint.MintFactory;

/** This is a harvester/collector implementation that talks with SapHanaDB */
@Slf4j
public class SapHanaCollector extends AbstractJdbcCollector<JdbcConfig> {

  static final String COLLECTOR_NAME = "SAPHANA";

  public SapHanaCollector(
      @NonNull ConnectionFactory connectionFactory,
      @NonNull MetricRegistry metrics,
      @NonNull Model model) {
    super(connectionFactory, metrics, model);
  }

  @Override
  public JdbcDialect getJdbcDialect() {
    // A new anonymous dialect is built on every call; it only states type names and flags, and it
    // turns sampling off for this database.
    return new JdbcDialect() {

      private final Set<String> lobTypeNames = Set.of("CLOB", "BLOB", "NCLOB", "TEXT", "BINTEXT");

      @Override
      public Set<String> getIntegralTypes() {
        return Set.of("TINYINT", "SMALLINT", "INT", "INTEGER", "BIGINT");
      }

      @Override
      public Set<String> getFractionalTypes() {
        return Set.of("FLOAT", "REAL", "DOUBLE", "SMALLDECIMAL", "DECIMAL", "NUMERIC");
      }

      @Override
      public Set<String> getStringTypes() {
        return Set.of("CHAR", "VARCHAR", "NCHAR", "NVARCHAR");
      }

      @Override
      public boolean spacesInStringsSupported() {
        return true;
      }

      @Override
      public boolean isSamplingSupported() {
        return false;
      }
    };
  }

  @Override
  protected DatabaseObjectFilter getFunctionFilter(
      ResilientConnection connection,
      String database,
      String databaseSchema,
      JdbcConfig config,
      CollectorEnvironmentContext environmentContext) {
    // The default accepts every function. It is replaced by a reject-all filter only when system
    // functions are excluded and this schema is a system schema.
    DatabaseObjectFilter databaseObjectFilter = (schema, function) -> true;
    if (config.isExcludeSystemFunctions()) {
      // Filter out system functions
      if (StringUtils.equalsAny(databaseSchema, "SYS", "SYSTEM", "SYS_DATABASES")
          || databaseSchema.startsWith("_SYS_")) {
        // For example, SYS, SYSTEM, SYS_DATABASES and _SYS_BI lose all their functions, while
        // SYS_X keeps every function because it neither matches exactly nor starts with _SYS_.
        databaseObjectFilter = (schema, function) -> false;
      }
    }
    return databaseObjectFilter;
  }

  @Override
  public String generateJdbcUrl(JdbcConfig config, String databaseName) {
    // Delegates with the port from config, else the default one; the three-argument form lets a
    // caller choose another port.
    return generateJdbcUrl(config, databaseName, config.getPort() != null ? config.getPort() : getDefaultPort());
  }

  public String generateJdbcUrl(JdbcConfig config, String databaseName, int port) {
    return String.format("jdbc:sap://%s:%s", config.getHost(), port);
  }

  @Override
  public Resource getDatabaseType() {
    return KosTerms.DB_TYPE_SAP_HANA;
  }

  @Override
  protected Graph getCollectorOntologyIndividualsGraph() {
    return getCollectorOntologyIndividualsInFile("saphana-collector-ontology-individuals.ttl");
  }

  @Override
  protected void collectDetail(JdbcConfig config, MintFactory mintFactory) {
    super.collectDetail(config, mintFactory);
  }

  @Override
  protected void setNamespacePrefixes() {}

  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  @Override
  protected String getMetadataDatabasePatternValue(String connectionDatabaseName) {
    // Null is passed as the catalog argument of DatabaseMetaData.getSchemas, which under JDBC
    // means the catalog does not narrow the result.
    return null;
  }

  /**
   * @param config Configuration information
   * @param databaseName Database name
   * @param context CollectorEnvironmentContext
   * @param databaseMetaData Database Metadata
   * @return All schema names except the system schemas.
   */
  @Override
  protected Set<String> getSchemas(
      JdbcConfig config,
      String databaseName,
      AbstractJdbcCollector.CollectorEnvironmentContext context,
      DatabaseMetaData databaseMetaData) {
    Set<String> allSchemas = new HashSet<>();
    // The timer context measures the whole listing and stops when the block closes, even on error.
    try (Timer.Context ignored = this.timer("getSchemas")) {
      // A null schema pattern lists every schema, and the filtering is done in Java below.
      try (ResultSet rs =
          databaseMetaData.getSchemas(getMetadataDatabasePatternValue(databaseName), null)) {
        while (rs.next()) {
          String schema = getMetadataResultSetString(rs, "TABLE_SCHEM");
          // Exclude system schemas
          if (!isBaseSystemSchema(schema)) {
            allSchemas.add(schema);
          }
        }
      }
    } catch (SQLException e) {
      // Failures only raise a warning. The returned set holds whatever schemas were read before
      // the error, possibly none.
      getEventReporter()
          .reportWarning(
              KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection,
              "Error fetching database schemas.",
              null,
              e);
    }
    return allSchemas;
  }

  private boolean isBaseSystemSchema(String schema) {
    // Names are compared case-sensitively. _SYS_BIC and M_TABLES are dropped by prefix and SYS by
    // exact match, but SYSTEM and SYS_DATABASES are kept.
    return schema.startsWith("_")
        || schema.startsWith("M_")
        || schema.equals("SYS");
  }

  @Override
  protected String getViewSql(
      JdbcConfig config,
      String databaseName,
      AbstractJdbcCollector.BaseTableMetadata baseTableMetadata,
      CollectorEnvironmentContext environmentContext) {
    String schemaName = baseTableMetadata.getParentTableSchemaName();
    String viewName = baseTableMetadata.getTableName();
    // The method returns null when no row matches or the query fails, after a warning in either
    // case; only the first row's DEFINITION is used.
    String sql =
        """
            SELECT DEFINITION
            FROM VIEWS
            WHERE SCHEMA_NAME = ?
            AND VIEW_NAME = ?;
        """;
    String viewDefinition = null;
    // Opens a separate connection for each view and closes it, together with the statement, when
    // the block ends.
    try (ResilientConnection resilientConnection =
                 connect(config, databaseName);
         PreparedStatement statement = resilientConnection.getConnection().prepareStatement(sql)) {
      statement.setString(1, schemaName);
      statement.setString(2, viewName);
      try (ResultSet resultSet = statement.executeQuery()) {
        if (resultSet.next()) {
          viewDefinition = resultSet.getString(1);
        }else{
          getEventReporter()
              .reportWarning(
                KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
                  "View " + viewName + " not found in schema " + schemaName + "; no lineage information will be harvested.");
        }
      }
    } catch (SQLException e) {
      // Errors are filed under Permissions, with a hint to check rights on system views; the run
      // continues with a null definition.
      getEventReporter()
          .reportWarning(
              KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Permissions,
              "Error retrieving view definition for view "
                  + viewName
                  + " in schema "
                  + schemaName
                  + ".",
              "Check if the credentials have the required permissions to query system views.",
              e);
    }
    return viewDefinition;
  }

  @Override
  protected ParsedSelect parseViewSql(String viewDefinitionSql, SqlParser sqlParser) {
    return sqlParser.parseSelectStatement(viewDefinitionSql);
  }



  @Override
  protected boolean readsRoutineDefinitions() {
    // SYS.PROCEDURES and SYS.FUNCTIONS give them below.
    return false;
  }

  @Override
  protected void collectExtendedStoredProcedureMetadata(
      JdbcConfig config,
      DatabaseAsset databaseAsset,
      String databaseSchema,
      ResilientConnection connection,
      List<DatabaseProcedure> procedures,
      SelectResolutionContext.Factory selectResolutionContextFactory,
      MintFactory mintFactory) {
    // Reports progress, then reads every procedure of the schema from SYS.PROCEDURES and hands
    // each row to harvestStoredProcedures.
    getEventReporter()
        .reportStatusUpdateInfo(
            "Harvesting SAP HANA specific stored procedure properties in schema %s"
                .formatted(databaseSchema));
    // One generator, built from catalogModel and the configured IRI base, is reused for every row
    // of this schema.
    KosTerms.StatefulGenerator generator =
        KosTerms.statefulGenerator(catalogModel, config.getIriBase());

    String sql =
        """
        SELECT SCHEMA_NAME, PROCEDURE_NAME, DEFINITION, OWNER_NAME, CREATE_TIME
        FROM SYS.PROCEDURES
        WHERE SCHEMA_NAME = ?
        """;
    try (PreparedStatement s = connection.getConnection().prepareStatement(sql)) {
      s.setString(1, databaseSchema);
      try (ResultSet rs = s.executeQuery()) {
        while (rs.next()) {
          harvestStoredProcedures(config, rs, databaseAsset, databaseSchema, generator, selectResolutionContextFactory, mintFactory);
        }
      }
    } catch (SQLException e) {
      // A SQL failure ends this schema's procedure harvest; rows already processed keep the
      // triples they added.
      handleConnectionError(
          "Unable to harvest the SAP HANA extended stored procedure metadata for schema "
              + databaseSchema,
          e);
    }
  }

  private void harvestStoredProcedures(JdbcConfig config,
                                       ResultSet rs,
                                       DatabaseAsset databaseAsset,
                                       String databaseSchema,
                                       KosTerms.StatefulGenerator generator,
                                       SelectResolutionContext.Factory selectResolutionContextFactory,
                                       MintFactory mintFactory) throws SQLException {
    String storedProcedureName = rs.getString("PROCEDURE_NAME");
    if (storedProcedureName != null) {
      // The IRI comes from getDatabaseStoredProcedureIri. Jena identifies resources by IRI, so the
      // properties below attach to any node already present under that IRI.
      Resource storedProcedureResource = catalogModel.createResource(getDatabaseStoredProcedureIri(generator, databaseAsset, databaseSchema, storedProcedureName, mintFactory));
      String definitionSql = rs.getString("DEFINITION");
      String ownerName = rs.getString("OWNER_NAME");
      Timestamp timestamp = rs.getTimestamp("CREATE_TIME");
      // CREATE_TIME may be null. Otherwise the instant is shown in the JVM's default time zone, so
      // the stored offset depends on the machine running the collector.
      ZonedDateTime createTime = timestamp != null ? timestamp.toInstant().atZone(ZoneId.systemDefault()) : null;

      addNullableStringLiteralToModel(storedProcedureResource, KosTerms.procedureDefinition, definitionSql);
      // The owner is stored here as a plain string literal, while collectExtendedSchemaMetadata
      // links an agent resource under the same hasOwner property.
      addNullableStringLiteralToModel(storedProcedureResource, KosTerms.hasOwner, ownerName);
      addNullableZonedDateTimeLiteralToModel(storedProcedureResource, KosTerms.created, createTime);

      if (!config.isDisableLineage()) {
        // Lineage is parsed from each definition unless config disables it, so a large schema
        // means one parse per procedure.
        collectStoredProcedureLineage(config, databaseAsset, databaseSchema, definitionSql, storedProcedureName, storedProcedureName, storedProcedureResource, selectResolutionContextFactory);
      }
    } else {
      // A row without a name cannot be given an IRI, so it is skipped with a warning and the loop
      // moves on to the next row.
      getEventReporter()
          .reportWarning(
              KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
              ("Cannot harvest extended metadata for stored procedure in schema %s as the stored procedure name is null")
                  .formatted(databaseSchema),
              "Contact support for assistance.");
    }
  }
  @Override
  protected void collectExtendedFunctionMetadata(
          JdbcConfig config,
          DatabaseAsset databaseAsset,
          String databaseSchema,
          ResilientConnection connection,
          List<DatabaseProcedure> procedures,
          SelectResolutionContext.Factory selectResolutionContextFactory,
          MintFactory mintFactory) {
    // Mirrors the procedure harvest: reads SYS.FUNCTIONS and passes each row to harvestFunctions;
    // a SQL error ends only this schema's function harvest.
    getEventReporter()
            .reportStatusUpdateInfo(
                    "Harvesting SAP HANA specific function properties in schema %s"
                            .formatted(databaseSchema));
    KosTerms.StatefulGenerator generator =
            KosTerms.statefulGenerator(catalogModel, config.getIriBase());

    String sql =
        """
        SELECT SCHEMA_NAME, FUNCTION_NAME, DEFINITION, OWNER_NAME, CREATE_TIME
        FROM SYS.FUNCTIONS
        WHERE SCHEMA_NAME = ?
        """;
    try (PreparedStatement s = connection.getConnection().prepareStatement(sql)) {
      s.setString(1, databaseSchema);
      try (ResultSet rs = s.executeQuery()) {
        while (rs.next()) {
          harvestFunctions(config, rs, databaseAsset, databaseSchema, generator, selectResolutionContextFactory, mintFactory);
        }
      }
    } catch (SQLException e) {
      handleConnectionError(
              "Unable to harvest the SAP HANA extended functions metadata for schema "
                      + databaseSchema,
              e);
    }

  }

  private void harvestFunctions(JdbcConfig config,
                                ResultSet rs,
                                DatabaseAsset databaseAsset,
                                String databaseSchema,
                                KosTerms.StatefulGenerator generator,
                                SelectResolutionContext.Factory selectResolutionContextFactory,
                                MintFactory mintFactory) throws SQLException {
    String functionName = rs.getString("FUNCTION_NAME");
    if (functionName != null) {
      // Same steps as harvestStoredProcedures, except that the IRI comes from
      // getDatabaseFunctionIri and the definition is stored under functionDefinition.
      Resource functionResource = catalogModel.createResource(getDatabaseFunctionIri(generator, databaseAsset, databaseSchema, functionName, mintFactory));
      String definitionSql = rs.getString("DEFINITION");
      String ownerName = rs.getString("OWNER_NAME");
      Timestamp timestamp = rs.getTimestamp("CREATE_TIME");
      ZonedDateTime createTime = timestamp != null ? timestamp.toInstant().atZone(ZoneId.systemDefault()) : null;

      addNullableStringLiteralToModel(functionResource, KosTerms.functionDefinition, definitionSql);
      addNullableStringLiteralToModel(functionResource, KosTerms.hasOwner, ownerName);
      addNullableZonedDateTimeLiteralToModel(functionResource, KosTerms.created, createTime);

      if (!config.isDisableLineage()) {
        // Function lineage is collected per row in the same way and is skipped when lineage is
        // disabled.
        collectFunctionLineage(config, databaseAsset, databaseSchema, definitionSql, functionName, functionName, functionResource, selectResolutionContextFactory);
      }


    } else {
      // Rows with a null name are skipped with a warning, as for procedures.
      getEventReporter()
          .reportWarning(
              KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Other,
              ("Cannot harvest extended metadata for function in schema %s as the function name is null")
                  .formatted(databaseSchema),
              "Contact support for assistance.");
    }
  }

  @Override
  protected void collectExtendedSchemaMetadata(
          Resource schemaResource,
          DatabaseAsset databaseAsset,
          String databaseSchema,
          CollectorEnvironmentContext context,
          ResilientConnection connection) {
    getEventReporter()
            .reportStatusUpdateInfo("Harvesting SAP HANA extended metadata for schema: " + databaseSchema);
    try {
      // The outer try only covers getting the connection; query failures are caught by the inner
      // handler, which gives a schema-specific message.
      Connection conn = connection.getConnection();
      String sql =
          """
          SELECT SCHEMA_NAME, SCHEMA_OWNER, CREATE_TIME
          FROM SYS.SCHEMAS
          WHERE SCHEMA_NAME = ?
          """;
      try (PreparedStatement s = conn.prepareStatement(sql)) {
        s.setString(1, databaseSchema);
        try (ResultSet rs = s.executeQuery()) {
          // Only the first matching row is read; if none matches, the schema gets no owner or
          // creation time.
          if (rs.next()) {
            String schemaOwner = rs.getString("SCHEMA_OWNER");
            Timestamp timestamp = rs.getTimestamp("CREATE_TIME");
            // Uses the same default-zone conversion as procedures and functions, and a null
            // CREATE_TIME yields null.
            ZonedDateTime createTime = timestamp != null ? timestamp.toInstant().atZone(ZoneId.systemDefault()) : null;

            addNullableResourceToModel(schemaResource, KosTerms.hasOwner, getAgentResource(schemaOwner));
            addNullableZonedDateTimeLiteralToModel(schemaResource, KosTerms.created, createTime);
          }
        }
      } catch (SQLException e) {
        handleConnectionError(
            "Unable to harvest the SAP HANA extended schema metadata for schema "
                + databaseSchema,
            e);
      }
    } catch (SQLException e) {
      handleConnectionError(
          "Error establishing connection for SAP HANA schema metadata",
          e);
    }
  }
}
