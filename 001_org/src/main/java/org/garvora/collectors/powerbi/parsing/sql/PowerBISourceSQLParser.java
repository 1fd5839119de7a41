/*
 * Turns the SQL behind a Power BI table into column lineage in the catalog model. The entry method
 * collapses doubled quotes, parses the statement, and then takes one of two paths. The first
 * resolves the parsed select against the live database through a cached JDBC connection. The
 * second writes lineage straight from the identifiers in the SQL. The live path opens its
 * connection lazily, through a provider that calls getResilientConnectionFor. That method picks a
 * JDBC URL and credentials by database type, and it reports warning events instead of throwing
 * when it cannot connect. When resolution fails, the live path falls back to the parse-only path.
 */
package org.garvora.collectors.powerbi.parsing.sql;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.KosCollectorsTerms;
import org.garvora.KosTerms;
import org.garvora.PowerBiKosTerms;
import org.garvora.collectors.databricks.DatabricksUtil;
import org.garvora.collectors.denodo.DenodoUtil;
import org.garvora.collectors.jdbc.ConnectionFactory;
import org.garvora.collectors.jdbc.DatabaseConnectionCache;
import org.garvora.collectors.jdbc.JdbcCollectorContext;
import org.garvora.collectors.jdbc.ResilientConnection;
import org.garvora.collectors.jdbc.parsing.ConnectionProvider;
import org.garvora.collectors.jdbc.parsing.ParsedSelect;
import org.garvora.collectors.jdbc.parsing.SelectResolutionContext;
import org.garvora.collectors.oracle.OracleUtil;
import org.garvora.collectors.postgres.PostgresUtil;
import org.garvora.collectors.powerbi.DatabaseInfo;
import org.garvora.collectors.powerbi.PowerBiCollector;
import org.garvora.collectors.powerbi.datasource_file.DatasourceMappingValue;
import org.garvora.collectors.powerbi.model.PowerBITable;
import org.garvora.collectors.powerbi.parsing.DataSourceExpressionInfo;
import org.garvora.collectors.redshift.RedshiftUtil;
import org.garvora.collectors.snowflake.SnowflakeUtil;
import org.garvora.collectors.sqlserver.SqlServerUtil;
import org.garvora.events.EventReporter;
import org.garvora.events.KosCollectorEvent;

@Slf4j
public class PowerBISourceSQLParser {
	/**
	 * Returns the parsed select, or null when the parser cannot handle the SQL; in that case a
	 * warning is reported and no lineage is written. The credentialed path is chosen when the
	 * caller says no external mapping is needed, or when the mapping entry holds credentials for
	 * this database type; otherwise the parse-only path runs. Both writers run inside the
	 * try-with-resources, so the parser is still open while lineage is written. Exceptions from
	 * parsing itself are not caught here and reach the caller.
	 */
	public ParsedSelect parseLineageFromTableSQL(EventReporter eventReporter, Model catalogModel,
			ConnectionFactory connectionFactory, DatabaseConnectionCache connectionCache,
			JdbcCollectorContext collectorContext, PowerBiKosTerms.StatefulGenerator powerBiGenerator, KosTerms.StatefulGenerator generator,
			String tenantId, String tableParentName, PowerBITable powerbiTable, DatabaseInfo dbInfo,
			DataSourceExpressionInfo sourceExpressionInfo, SelectResolutionContext.Factory selectResolutionContextFactory,
			boolean doesNotRequireExternalDatasourceMapping, int sqlParsingTimeoutSeconds) {
		// Doubled double quotes are collapsed before parsing, so for example ""Sales"" becomes
		// "Sales". A null expression throws here, before any parser is opened.
		String preCleanedSql = removeExtraQuotes(sourceExpressionInfo.getSqlExpression());
		ParsedSelect parsedSelect;
		try ( var parser = collectorContext.getSqlParser(eventReporter, sqlParsingTimeoutSeconds)) {
			parsedSelect = parser.parseSelectStatement(preCleanedSql);
			if (parsedSelect == null) {
				eventReporter.reportWarning(
						KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
						"Unable to parse SQL expression for Power BI table %s".formatted(powerbiTable.getName()));
			} else if (doesNotRequireExternalDatasourceMapping
					|| (dbInfo.getDatasourceMappingValue() != null && dbInfo.getDatasourceMappingValue().hasDatabaseCredentials(dbInfo.getDbTypeResource()))) {
				// When doesNotRequireExternalDatasourceMapping is set, this path runs even without
				// a mapping entry, and getResilientConnectionFor then returns null on every
				// connection request.
				resolveLineageWithDatabaseCredentials(eventReporter, catalogModel, connectionFactory, connectionCache,
						collectorContext, powerBiGenerator, generator, tenantId, tableParentName, powerbiTable, dbInfo,
						sourceExpressionInfo, selectResolutionContextFactory, parsedSelect);
			} else {
				// Reached when there is no mapping entry at all, or when the entry has no
				// credentials for this database type.
				resolveLineageWithoutDatabaseCredentials(eventReporter, catalogModel, powerBiGenerator, generator,
						tenantId, tableParentName, powerbiTable, dbInfo, sourceExpressionInfo, collectorContext,
						parsedSelect);
			}
		}
		return parsedSelect;
	}

	/**
	 * Resolves the parsed select against the database metadata and writes column lineage with
	 * PowerBITableLineageCatalogWriter. Any exception, including a failure to connect, is reported
	 * as a lineage warning and is not rethrown.
	 */
	private void resolveLineageWithDatabaseCredentials(EventReporter eventReporter, Model catalogModel,
			ConnectionFactory connectionFactory, DatabaseConnectionCache connectionCache, JdbcCollectorContext collectorContext,
			PowerBiKosTerms.StatefulGenerator powerBiGenerator, KosTerms.StatefulGenerator generator, String tenantId,
			String tableParentName, PowerBITable powerbiTable, DatabaseInfo dbInfo,
			DataSourceExpressionInfo sourceExpressionInfo, SelectResolutionContext.Factory selectResolutionContextFactory, ParsedSelect parsedSelect) {
		var tableLineageCatalogWriter = new PowerBITableLineageCatalogWriter(tenantId, catalogModel, generator,
				powerBiGenerator, sourceExpressionInfo.isSchemalessDatabase());
		try {
			// The provider is a lambda, so no connection is opened here. Each call goes through
			// getResilientConnectionFor and the connection cache. It yields null when the mapping,
			// cache or factory is missing, or when the credentials do not fit the database type.
			var connectionProvider = (ConnectionProvider) () -> getResilientConnectionFor(
					dbInfo.getDatasourceMappingValue(), dbInfo.getDbResourceKey().getHost(),
					dbInfo.getDatabaseAsset().getName(), dbInfo.getDbResourceKey().getPort(), dbInfo.getDbTypeResource(),
					sourceExpressionInfo, connectionFactory, eventReporter, connectionCache);
			// The access resolver is initialised with the same lazy provider and database name
			// before the resolution context is built and used.
			collectorContext.getAccessResolver().init(connectionProvider, dbInfo.getDatabaseAsset().getName());
			String schemaName;
			// Sets the default schema for unqualified names. For a schemaless database the
			// database name is used as the schema, and for SQL Server with no schema in the
			// expression it is dbo. Otherwise the schema comes from the expression and may be
			// null.
			if (sourceExpressionInfo.isSchemalessDatabase()) {
				schemaName = dbInfo.getDatabaseAsset().getName();
			} else if (KosTerms.DB_TYPE_SQLSERVER.equals(dbInfo.getDbTypeResource())
					&& sourceExpressionInfo.getSchemaName() == null) {
				schemaName = "dbo";
			} else {
				schemaName = sourceExpressionInfo.getSchemaName();
			}

			// Bundles the connection provider, database name, location and default schema so that
			// parsedSelect.resolve can look up tables and columns; cacheContexts is set to true.
			var selectResolutionContext = selectResolutionContextFactory.builder()
					.databaseLocation(dbInfo.getDatabaseAsset().getLocation())
					.connectionProvider(connectionProvider)
					.databaseName(dbInfo.getDatabaseAsset().getName())
					.collectorContext(collectorContext)
					.schemaName(schemaName)
					.cacheContexts(true)
					.eventReporter(eventReporter)
					.build();
			// Resolved lineage is written only when resolve returns true.
			if (parsedSelect.resolve(selectResolutionContext)) {
				tableLineageCatalogWriter.writeLineageStatements(eventReporter, selectResolutionContext,
						dbInfo, tableParentName, powerbiTable, parsedSelect,
						collectorContext);
			} else {
				// Resolution failure is reported as a lineage warning before the fallback runs.
				// The parse-only method catches its own exceptions, so the outer catch only sees
				// failures from the steps above it.
				eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
						"No database credentials provided for Power BI table %s - attempting to parse lineage and use exact identifiers from SQL and Power BI table".formatted(powerbiTable.getName()));
				// fall back to parse-only lineage when resolution fails
				resolveLineageWithoutDatabaseCredentials(eventReporter, catalogModel,
						powerBiGenerator, generator, tenantId, tableParentName, powerbiTable, dbInfo,
						sourceExpressionInfo, collectorContext, parsedSelect);
			}
		} catch (Exception e) {
			// Failures from the connection provider, the access resolver, resolution or the
			// resolved writer land here. The exception is attached to the warning, and nothing is
			// rethrown.
			eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
					"Unexpected exception encountered harvesting intra-database lineage information for Power BI Table %s".formatted(powerbiTable.getName()),
					null, e);
		}
	}

	/**
	 * Writes lineage from the parsed SQL alone with PowerBIParseOnlyLineageCatalogWriter, using
	 * the identifiers as written together with the expression info. Any exception becomes a
	 * lineage warning that names the table.
	 */
	private void resolveLineageWithoutDatabaseCredentials(EventReporter eventReporter, Model catalogModel, PowerBiKosTerms.StatefulGenerator powerBiGenerator,
			KosTerms.StatefulGenerator generator, String tenantId, String tableParentName,
			PowerBITable powerbiTable, DatabaseInfo dbInfo, DataSourceExpressionInfo sourceExpressionInfo, JdbcCollectorContext collectorContext,
			ParsedSelect parsedSelect) {
		try {
			var parseOnlyWriter = new PowerBIParseOnlyLineageCatalogWriter(tenantId,
					catalogModel, generator, powerBiGenerator,
					sourceExpressionInfo.isSchemalessDatabase(), collectorContext);
			parseOnlyWriter.writeLineageStatementsWithoutDatabaseCredentials(eventReporter,
					dbInfo, tableParentName, powerbiTable, parsedSelect,
					sourceExpressionInfo);
		} catch (Exception e) {
			eventReporter.reportWarning(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Lineage,
					"An error was encountered parsing SQL for Power BI Table %s without database credentials".formatted(powerbiTable.getName()),
					null, e);
		}
	}
	
	/**
	 * Replaces pairs of consecutive double quotes left to right without overlap, so four quotes
	 * become two and three quotes also become two. A null input throws NullPointerException.
	 */
	public static String removeExtraQuotes(String sqlExpression) {
		return sqlExpression.replaceAll("\"{2}", "\"");
	}

	/**
	 * Opens or reuses a JDBC connection for one database through the connection cache, with a URL
	 * built according to the database type. It never throws for missing settings and returns null
	 * instead. That happens when the mapping, cache or factory is null, when the host is missing,
	 * when credentials or type-specific settings are absent, or when the type is unsupported; most
	 * of these cases also report a Connection warning. Snowflake is checked before the host, so
	 * its URL is built even when the host is null.
	 */
	public static ResilientConnection getResilientConnectionFor(DatasourceMappingValue datasourceMappingValue,
			String databaseHost, String databaseName, int dbPort, Resource dbTypeResource, final DataSourceExpressionInfo info,
			final ConnectionFactory connectionFactory, EventReporter eventReporter, DatabaseConnectionCache connectionCache) {
		ResilientConnection resilientConnection = null;
		// without a mapping, cache or factory there is not enough info to connect to the database
		if (datasourceMappingValue == null || connectionCache == null || connectionFactory == null) {
			return null;
		}
		// Either credential may be null; each branch below checks what it needs.
		String databaseUser = datasourceMappingValue.getDatabaseUsername();
		String databasePassword = datasourceMappingValue.getDatabasePassword();

		// A non-positive port becomes a null Integer, so no port is passed to the URL builders;
		// for example 0 gives null and 5432 stays 5432.
		final var port = dbPort > 0 ? dbPort : null;
		final var missingCredentialsRecommendation = "Provide database credentials in the data source mapping file (specified via the --datasource-mapping-file option) for database host: " + databaseHost;
		// Snowflake needs a role. The warehouse comes from the mapping when it is set and
		// otherwise from the expression. The port and database name are not used in the Snowflake
		// URL.
		if (KosTerms.DB_TYPE_SNOWFLAKE.equals(dbTypeResource)) {
			var role = datasourceMappingValue.getSnowflakeRole();
			var warehouse = datasourceMappingValue.getSnowflakeWarehouse() == null ? info.getWarehouseName()
					: datasourceMappingValue.getSnowflakeWarehouse();
			if (role != null) {
				var jdbcUrl = SnowflakeUtil.makeJdbcUrl(databaseHost, role,
						datasourceMappingValue.getSnowflakeApplication(), warehouse, null);
				// Password login takes priority over key-pair login when both a user and a
				// password are present.
				if (databaseUser != null && databasePassword != null) {
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							datasourceMappingValue.makeJdbcProperties());
				} else if (databaseUser != null) {
					// Key-pair login adds the user and the private key file to the JDBC
					// properties. A user with neither a password nor a key file returns null and
					// reports nothing.
					var snowflakeKeyFile = datasourceMappingValue.getSnowflakePrivateKeyFile();
					var snowflakeKeyFilePassword = datasourceMappingValue.getSnowflakePrivateKeyFilePassword();
					if (snowflakeKeyFile != null) {
						try {
							var properties = datasourceMappingValue.makeJdbcProperties();
							// The user goes into the properties because this getConnection
							// overload takes no separate user and password.
							properties.put("user", databaseUser);
							SnowflakeUtil.addKeyFileToProperties(properties, snowflakeKeyFile, snowflakeKeyFilePassword, eventReporter);
							resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, properties);
						} catch (Exception ex) {
							// A key file that cannot be loaded, or a connect that fails, is
							// reported with the exception attached, and null is returned.
							eventReporter.reportEvent(
									KosCollectorEvent.builder()
											.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
											.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
											.throwable(ex)
											.source(PowerBiCollector.class)
											.message("Unable to create a connection to Snowflake using the private key file "
													+ snowflakeKeyFile
													+ ". Unable to harvest column-level lineage for any custom SQL for this host.")
											.build());
						}
					}
				} else {
					// No Snowflake user was given, so no connection is attempted.
					eventReporter.reportEvent(
							KosCollectorEvent.builder()
									.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
									.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
									.source(PowerBiCollector.class)
									.message("No database credentials obtained from the --datasource-mapping-file for " + databaseHost
										+ ". This may affect the ability to parse some custom SQL for this source, or retrieve correctly cased identifiers.")
									.recommendedAction(missingCredentialsRecommendation)
									.build());
				}
			} else {
				eventReporter.reportEvent(
						KosCollectorEvent.builder()
								.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
								.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
								.source(PowerBiCollector.class)
								.message("Unable to connect to Snowflake without a role being specified in the data source mapping file for Snowflake databases")
								.recommendedAction("Provide a role in the Snowflake database credentials in the data source mapping file for the Snowflake database host:" + databaseHost)
								.build());

			}
		} else if (databaseHost != null) {
			// Every type other than Snowflake needs both a user and a password; there is no
			// key-file option for them.
			if (databaseUser != null && databasePassword != null) {
				if (KosTerms.DB_TYPE_REDSHIFT.equals(dbTypeResource)) {
					var jdbcUrl = RedshiftUtil.makeJdbcUrl(databaseHost, port, databaseName);
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							datasourceMappingValue.makeJdbcProperties());
				} else if (KosTerms.DB_TYPE_POSTGRESQL.equals(dbTypeResource)) {
					var jdbcUrl = PostgresUtil.makeJdbcUrl(databaseHost, port, databaseName);
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							datasourceMappingValue.makeJdbcProperties());
				} else if (KosTerms.DB_TYPE_SQLSERVER.equals(dbTypeResource)) {
					var jdbcUrl = SqlServerUtil.makeJdbcUrl(databaseHost, port, databaseName);
					// For SQL Server, an encryption property is added to the mapping's JDBC
					// properties before connecting.
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							SqlServerUtil.addEncryptionProperty(datasourceMappingValue.makeJdbcProperties(), eventReporter));
				} else if (KosTerms.DB_TYPE_ORACLE.equals(dbTypeResource)) {
					// A non-blank Oracle autonomous connection string from the mapping is used as
					// the whole URL, and host, port and database name are then ignored.
					var jdbcUrl = !StringUtils.isBlank(datasourceMappingValue.getOracleAutonomousDbConnectionString())
						? datasourceMappingValue.getOracleAutonomousDbConnectionString()
						: OracleUtil.makeJdbcUrl(
							databaseHost,
							port,
							databaseName,
							false,
							true);
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							datasourceMappingValue.makeJdbcProperties());
				} else if (KosTerms.DB_TYPE_DENODO.equals(dbTypeResource)) {
					// The Denodo URL is built from the host and database name only; the port is
					// not used.
					var jdbcUrl = DenodoUtil.getJdbcUrl(databaseHost, databaseName);
					resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
							datasourceMappingValue.makeJdbcProperties());
				} else if (KosTerms.DB_TYPE_DATABRICKS.equals(dbTypeResource)) {
					var httpPath = datasourceMappingValue.getDatabricksHttpPath();
					// Databricks also needs an HTTP path from the mapping; without one a warning
					// is reported and null is returned.
					if (httpPath != null) {
						var jdbcUrl = DatabricksUtil.makeJdbcUrl(databaseHost, port, httpPath, databaseName);
						resilientConnection = connectionCache.getConnection(connectionFactory, jdbcUrl, databaseUser, databasePassword,
								datasourceMappingValue.makeJdbcProperties());
					} else {
						eventReporter.reportEvent(
								KosCollectorEvent.builder()
										.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
										.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
										.source(PowerBiCollector.class)
										.message("Unable to connect to Databricks without a http path being specified in the data source mapping file for Databricks databases")
										.recommendedAction("Provide a http path in the data source mapping file for the Databricks database host:" + databaseHost)
										.build());
					}
				} else {
					// Any other type with credentials is reported as unsupported and gets no
					// connection.
					eventReporter.reportEvent(
							KosCollectorEvent.builder()
									.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
									.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
									.source(PowerBiCollector.class)
									.message("Cannot connect to databases of type " + dbTypeResource + " because it is currently unsupported for SQL parsing in Power BI expressions.")
									.build());
				}
			} else {
				eventReporter.reportEvent(
						KosCollectorEvent.builder()
								.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
								.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
								.source(PowerBiCollector.class)
								.message("No database credentials obtained from the data source mapping file for " + databaseHost
									+ ". This may affect the ability to parse some custom SQL for this source, or retrieve correctly cased identifiers.")
								.recommendedAction(missingCredentialsRecommendation)
								.build());
			}
		} else {
			// A non-Snowflake database without a host cannot be connected to, whatever credentials
			// are present.
			eventReporter.reportEvent(
					KosCollectorEvent.builder()
							.level(KosCollectorsTerms.CollectorExecutionMessageLevelEnum.Warning)
							.type(KosCollectorsTerms.CollectorExecutionMessageTypeEnum.Connection)
							.source(PowerBiCollector.class)
							.message("Missing database host, unable to connect to database")
							.build());
		}
		// Still null on every path that only reported an event.
		return resilientConnection;
	}

}
