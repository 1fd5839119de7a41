/*
 * Catalogs the databases of one Athena data catalog that the include/exclude filters admit, with
 * their tables (views as kos views) and the tables' columns and partition keys (name, type,
 * comment). The default catalog, AwsDataCatalog, is the region's Glue Data Catalog, so its
 * databases, tables and columns get the IRIs the Glue collector gives them; another catalog is
 * told apart by its name in the location.
 */
package org.garvora.collectors.aws.athena;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AbstractAwsCollector;
import org.garvora.kos.DatabaseColumn;
import org.garvora.kos.DatabaseTable;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.services.athena.AthenaClient;
import software.amazon.awssdk.services.athena.model.Column;
import software.amazon.awssdk.services.athena.model.TableMetadata;

public class AthenaCollector extends AbstractAwsCollector<AthenaCollectorConfig> {

  static final String COLLECTOR_NAME = "Athena";

  public AthenaCollector(@NonNull Model model) {
    super(model);
  }

  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  /** The location of an Athena catalog's databases in the kos IRIs: the region, and a catalog other than the default (no catalog means the default). */
  public static String location(String region, String catalogName) {
    return catalogName == null || AthenaCollectorConfig.DEFAULT_CATALOG_NAME.equals(catalogName) ? region : region + "/" + catalogName;
  }

  @Override
  protected void collectDetail(AthenaCollectorConfig config, MintFactory mintFactory, AutoCloser closer) {
    AthenaClient athena = newClient(AthenaClient.builder(), config, config.getAwsRegion(), closer);
    var kos = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
    String catalogName = config.getAthenaCatalogName();
    String location = location(config.getAwsRegion(), catalogName);
    for (var athenaDatabase : athena.listDatabasesPaginator(request -> request.catalogName(catalogName)).databaseList()) {
      String databaseName = athenaDatabase.name();
      if (!config.shouldHarvestDatabase(databaseName)) {
        continue;
      }
      var database = kos.generateDatabase(config.getContext(), config.getSubContext(), location, databaseName);
      database.title(databaseName);
      database.localId(catalogName + "." + databaseName);
      database.setLiteral(KosTerms.description, athenaDatabase.description());
      for (TableMetadata metadata : athena.listTableMetadataPaginator(
          request -> request.catalogName(catalogName).databaseName(databaseName)).tableMetadataList()) {
        database.setReference(KosTerms.hasTable, collectTable(config, kos, location, databaseName, metadata));
      }
      addToCatalog(database);
    }
  }

  private DatabaseTable collectTable(AthenaCollectorConfig config, KosTerms.StatefulGenerator kos, String location,
                                     String databaseName, TableMetadata metadata) {
    String context = config.getContext();
    String subContext = config.getSubContext();
    String name = metadata.name();
    DatabaseTable table = "VIRTUAL_VIEW".equals(metadata.tableType())
        ? kos.generateDatabaseView(context, subContext, location, databaseName, null, name)
        : kos.generateDatabaseTable(context, subContext, location, databaseName, null, name);
    table.title(name);
    table.localId(databaseName + "." + name);
    table.setLiteral(KosTerms.created, dateTime(metadata.createTime()));
    for (Column athenaColumn : metadata.columns()) {
      table.setReference(KosTerms.hasColumn, collectColumn(config, kos, location, databaseName, name, athenaColumn, null));
    }
    for (Column partitionKey : metadata.partitionKeys()) {
      table.setReference(KosTerms.hasColumn, collectColumn(config, kos, location, databaseName, name, partitionKey, "Partition key"));
    }
    addToCatalog(table);
    return table;
  }

  /** A column; a partition key without a comment is described as such. */
  private DatabaseColumn collectColumn(AthenaCollectorConfig config, KosTerms.StatefulGenerator kos,
                                                       String location, String databaseName, String tableName,
                                                       Column athenaColumn, String defaultDescription) {
    var column = kos.generateDatabaseColumn(config.getContext(), config.getSubContext(), location, databaseName, null,
        tableName, athenaColumn.name());
    column.title(athenaColumn.name());
    column.columnTypeName(athenaColumn.type());
    column.setLiteral(KosTerms.description, athenaColumn.comment() != null ? athenaColumn.comment() : defaultDescription);
    addToCatalog(column);
    return column;
  }
}
