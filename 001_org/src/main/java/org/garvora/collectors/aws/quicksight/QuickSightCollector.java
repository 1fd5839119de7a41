/*
 * Catalogs the QuickSight objects of one account and region: the data sources (type), the data
 * sets with their physical tables (a relational table is linked as the kos table of its data
 * source's database; custom SQL is kept as the data set's SQL), the analyses and the dashboards
 * (the published version), each linked to the data sets it reads. A table of an Athena data
 * source gets the IRI the Athena collector gives it; a table of a database data source is located
 * by the host and port of the data source's parameters, like the database collectors locate it.
 */
package org.garvora.collectors.aws.quicksight;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSQuickSightKosTerms;
import org.garvora.KosTerms;
import org.garvora.aws.quicksight.QuickSightDataSet;
import org.garvora.collectors.aws.AbstractAwsCollector;
import org.garvora.collectors.aws.athena.AthenaCollector;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.core.SdkPojo;
import software.amazon.awssdk.services.quicksight.QuickSightClient;
import software.amazon.awssdk.services.quicksight.model.DataSet;
import software.amazon.awssdk.services.quicksight.model.DataSource;
import software.amazon.awssdk.services.quicksight.model.DataSourceType;
import software.amazon.awssdk.services.quicksight.model.PhysicalTable;
import software.amazon.awssdk.services.quicksight.model.RelationalTable;

/**
 * Runs four passes over the account: data sources first, so the data-set pass can find each
 * relational table's data source by ARN. Analyses and dashboards link to data sets through
 * coinQuickSightDataSetIri, using the same context, sub-context and ARN that the data-set pass
 * gives generateQuickSightDataSet.
 */
public class QuickSightCollector extends AbstractAwsCollector<QuickSightConfig> {

  /**
   * Returned by getCollectorName; it is package-private so other code in this package can use the
   * same name.
   */
  static final String COLLECTOR_NAME = "QuickSight";

  public QuickSightCollector(@NonNull Model model) {
    super(model);
  }

  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  @Override
  protected void setNamespacePrefixes() {
    setNamespacePrefixes(AWSQuickSightKosTerms.CANONICAL_NS_MAP);
  }

  @Override
  protected void collectDetail(QuickSightConfig config, MintFactory mintFactory, AutoCloser closer) {
    QuickSightClient quickSight = newClient(QuickSightClient.builder(), config, config.getAwsRegion(), closer);
    var terms = AWSQuickSightKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
    String account = config.getAwsAccountId();
    String context = config.getContext();
    String subContext = config.getSubContext();

    // Keyed by data-source ARN and filled during the first pass. addPhysicalTable reads it to
    // learn a table's data-source type and connection parameters.
    Map<String, DataSource> dataSources = new HashMap<>();
    // The SDK paginator fetches further pages as the loop iterates, so every data source of the
    // account is visited.
    for (DataSource qsDataSource : quickSight.listDataSourcesPaginator(request -> request.awsAccountId(account)).dataSources()) {
      dataSources.put(qsDataSource.arn(), qsDataSource);
      var dataSource = terms.generateQuickSightDataSource(context, subContext, qsDataSource.arn());
      dataSource.title(qsDataSource.name());
      dataSource.localId(qsDataSource.arn());
      // typeAsString keeps the raw type string, so a type the SDK enum does not know is still
      // recorded.
      dataSource.setLiteral(AWSQuickSightKosTerms.dataSourceType, qsDataSource.typeAsString());
      dataSource.setLiteral(KosTerms.created, dateTime(qsDataSource.createdTime()));
      addToCatalog(dataSource);
    }
    // Only the summary's ID is used; the physical tables that addPhysicalTable needs come from
    // describeDataSet.
    for (var summary : quickSight.listDataSetsPaginator(request -> request.awsAccountId(account)).dataSetSummaries()) {
      DataSet qsDataSet = quickSight.describeDataSet(request -> request.awsAccountId(account).dataSetId(summary.dataSetId()))
          .dataSet();
      var dataSet = terms.generateQuickSightDataSet(context, subContext, qsDataSet.arn());
      dataSet.title(qsDataSet.name());
      dataSet.localId(qsDataSet.arn());
      dataSet.setLiteral(KosTerms.created, dateTime(qsDataSet.createdTime()));
      for (PhysicalTable physical : qsDataSet.physicalTableMap().values()) {
        addPhysicalTable(config, terms, dataSet, qsDataSet.name(), physical, dataSources);
      }
      // The data set is added only after every physical table has linked its sources to it.
      addToCatalog(dataSet);
    }
    for (var summary : quickSight.listAnalysesPaginator(request -> request.awsAccountId(account)).analysisSummaryList()) {
      var qsAnalysis = quickSight.describeAnalysis(request -> request.awsAccountId(account).analysisId(summary.analysisId()))
          .analysis();
      var analysis = terms.generateQuickSightAnalysis(context, subContext, qsAnalysis.arn());
      analysis.title(qsAnalysis.name());
      analysis.localId(qsAnalysis.arn());
      analysis.setLiteral(KosTerms.created, dateTime(qsAnalysis.createdTime()));
      qsAnalysis.dataSetArns().forEach(arn ->
          analysis.setReference(KosTerms.sourcedDataFrom, terms.coinQuickSightDataSetIri(context, subContext, arn)));
      addToCatalog(analysis);
    }
    for (var summary : quickSight.listDashboardsPaginator(request -> request.awsAccountId(account)).dashboardSummaryList()) {
      var qsDashboard = quickSight.describeDashboard(request -> request.awsAccountId(account).dashboardId(summary.dashboardId()))
          .dashboard();
      var dashboard = terms.generateQuickSightDashboard(context, subContext, qsDashboard.arn());
      dashboard.title(qsDashboard.name());
      dashboard.localId(qsDashboard.arn());
      dashboard.setLiteral(KosTerms.created, dateTime(qsDashboard.createdTime()));
      // With no published version the dashboard gets no description and no data-set links.
      if (qsDashboard.version() != null) {
        dashboard.setLiteral(KosTerms.description, qsDashboard.version().description());
        qsDashboard.version().dataSetArns().forEach(arn ->
            dashboard.setReference(KosTerms.sourcedDataFrom, terms.coinQuickSightDataSetIri(context, subContext, arn)));
      }
      addToCatalog(dashboard);
    }
  }

  /** Links the data set to the data source and, for a relational table, to that table; custom SQL is kept as is. */
  private void addPhysicalTable(QuickSightConfig config, AWSQuickSightKosTerms.StatefulGenerator terms, QuickSightDataSet dataSet,
                                String dataSetName, PhysicalTable physical, Map<String, DataSource> dataSources) {
    String context = config.getContext();
    String subContext = config.getSubContext();
    // Custom SQL and a relational table are checked separately. A physical table that has neither,
    // such as an S3 source, adds nothing.
    if (physical.customSql() != null) {
      dataSet.setLiteral(KosTerms.definitionSql, physical.customSql().sqlQuery());
      dataSet.setReference(KosTerms.sourcedDataFrom,
          terms.coinQuickSightDataSourceIri(context, subContext, physical.customSql().dataSourceArn()));
    }
    RelationalTable relational = physical.relationalTable();
    if (relational == null) {
      return;
    }
    // The data-source link is set before the map lookup, so the data set points at its data source
    // even when that source was not listed.
    dataSet.setReference(KosTerms.sourcedDataFrom, terms.coinQuickSightDataSourceIri(context, subContext, relational.dataSourceArn()));
    // Null when the ARN was not among the data sources listed in the first pass.
    DataSource dataSource = dataSources.get(relational.dataSourceArn());
    if (dataSource == null) {
      getEventReporter().reportWarning("The data source of table " + relational.name() + " of QuickSight data set '"
          + dataSetName + "' was not found, so the table is left out", QuickSightCollector.class);
      return;
    }
    var kos = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
    // An Athena table takes the Athena collector's location for the region and catalog, with the
    // schema in the database position and no schema. Any other table uses location(dataSource) and
    // the "Database" parameter; for Host "pg1" and Port "5432" that is location "pg1:5432".
    var table = dataSource.type() == DataSourceType.ATHENA
        ? kos.generateDatabaseTable(context, subContext, AthenaCollector.location(config.getAwsRegion(), relational.catalog()),
            relational.schema(), null, relational.name())
        : kos.generateDatabaseTable(context, subContext, location(dataSource), connection(dataSource).get("Database"),
            relational.schema(), relational.name());
    table.title(relational.name());
    table.emit();
    dataSet.setReference(KosTerms.sourcedDataFrom, table);
  }

  /** host:port of the data source's parameters, or the data source's ARN when they name no host. */
  private static String location(DataSource dataSource) {
    // If the parameters are null or name no host, the map has no "Host" entry, and the ARN keeps
    // the location distinct for each data source.
    Map<String, String> connection = connection(dataSource);
    String host = connection.get("Host");
    if (host == null) {
      return dataSource.arn();
    }
    // Port is present: "pg1" and "5432" give "pg1:5432". Port is absent: the location is just
    // "pg1".
    return connection.containsKey("Port") ? host + ":" + connection.get("Port") : host;
  }

  /** The fields of whichever engine's parameters the data source has set (Host, Port, Database, ...). */
  private static Map<String, String> connection(DataSource dataSource) {
    // Reflects over the SDK fields of DataSourceParameters, where each field holds one engine's
    // parameter object. Every non-null member of any set engine goes into the map under its member
    // name, so Port becomes "5432" through String.valueOf. Values that are not SDK objects are
    // skipped. If null parameters are given, the map is empty.
    Map<String, String> connection = new HashMap<>();
    var parameters = dataSource.dataSourceParameters();
    if (parameters != null) {
      for (SdkField<?> field : parameters.sdkFields()) {
        if (field.getValueOrDefault(parameters) instanceof SdkPojo engine) {
          for (SdkField<?> member : engine.sdkFields()) {
            Object value = member.getValueOrDefault(engine);
            if (value != null) {
              connection.put(member.memberName(), String.valueOf(value));
            }
          }
        }
      }
    }
    return connection;
  }
}
