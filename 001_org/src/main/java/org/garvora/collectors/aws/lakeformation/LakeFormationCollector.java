/*
 * Catalogs the Lake Formation permissions of one region: for every principal and Data Catalog
 * resource, a grant with the permissions (and those held with the grant option), linked to the
 * granted database or table. Resource kinds other than databases and tables (catalogs, data
 * locations, LF-tags, ...) and unknown permission names are skipped with a warning.
 */
package org.garvora.collectors.aws.lakeformation;

import lombok.NonNull;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.AbstractAwsCollector;
import org.garvora.mint.MintFactory;
import org.garvora.util.AutoCloser;

import software.amazon.awssdk.core.SdkField;
import software.amazon.awssdk.services.lakeformation.LakeFormationClient;
import software.amazon.awssdk.services.lakeformation.model.PrincipalResourcePermissions;
import software.amazon.awssdk.services.lakeformation.model.Resource;

/**
 * Pages through the permission entries that ListPermissions returns for the region and turns each
 * into a permission grant. collectGrant first works out the resource kind and stops when
 * ResourceType has no term for it. Otherwise it generates the database, and the table when one is
 * named, and links the grant to the more specific of the two. Permission names are then mapped one
 * by one, keeping plain permissions apart from those held with the grant option.
 */
public class LakeFormationCollector extends AbstractAwsCollector<LakeFormationCollectorConfig> {

  static final String COLLECTOR_NAME = "AwsLakeFormation";

  public LakeFormationCollector(@NonNull Model model) {
    super(model);
  }

  @Override
  protected String getCollectorName() {
    return COLLECTOR_NAME;
  }

  @Override
  protected void setNamespacePrefixes() {
    setNamespacePrefixes(AWSLakeFormationKosTerms.CANONICAL_NS_MAP);
  }

  @Override
  protected void collectDetail(LakeFormationCollectorConfig config, MintFactory mintFactory, AutoCloser closer) {
    LakeFormationClient client = newClient(LakeFormationClient.builder(), config, config.getAwsRegion(), closer);
    // maxResults caps each page at the configured page size; the paginator follows the next-page
    // tokens and the stream consumes pages as they are fetched.
    client.listPermissionsPaginator(request -> request.maxResults(config.getApiPageSize()))
        .stream()
        .flatMap(page -> page.principalResourcePermissions().stream())
        .forEach(permissions -> collectGrant(config, permissions));
  }

  private void collectGrant(LakeFormationCollectorConfig config, PrincipalResourcePermissions permissions) {
    Resource resource = permissions.resource();
    // Columns of a table count as the table; any other kind is named by the member that is set.
    String kind = resource.table() != null || resource.tableWithColumns() != null ? "TABLE"
        : resource.database() != null ? "DATABASE"
        : resource.sdkFields().stream()
            .filter(field -> field.getValueOrDefault(resource) != null)
            .map(SdkField::memberName)
            .findFirst().orElse(null);
    // A null result returns before anything is generated, so a skipped entry leaves no database,
    // table or grant behind; the lookup is given the event reporter.
    var resourceType = ResourceType.getResource(kind, getEventReporter());
    if (resourceType == null) {
      return;
    }
    String databaseName;
    String tableName;
    // The last branch reads tableWithColumns; its column names are never read, so a column-level
    // grant is recorded on the table as a whole.
    if (resource.database() != null) {
      databaseName = resource.database().name();
      tableName = null;
    } else if (resource.table() != null) {
      // A table wildcard (all tables of the database) has no name: the grant is on the database.
      databaseName = resource.table().databaseName();
      tableName = resource.table().name();
    } else {
      databaseName = resource.tableWithColumns().databaseName();
      tableName = resource.tableWithColumns().name();
    }

    var kos = KosTerms.statefulGenerator(getCatalogModel(), config.getIriBase());
    String context = config.getContext();
    String subContext = config.getSubContext();
    String region = config.getAwsRegion();
    var database = kos.generateDatabase(context, subContext, region, databaseName);
    database.title(databaseName);
    database.localId(databaseName);
    // The grant points at the database IRI unless a table name is known, in which case the table
    // IRI replaces it.
    String resourceIri = database.getWrappedResource().getURI();
    if (tableName != null) {
      var table = kos.generateDatabaseTable(context, subContext, region, databaseName, null, tableName);
      table.title(tableName);
      table.localId(databaseName + "." + tableName);
      database.setReference(KosTerms.hasTable, table);
      addToCatalog(table);
      resourceIri = table.getWrappedResource().getURI();
    }
    addToCatalog(database);

    // The principal identifier is passed to the generator together with the resource IRI and type,
    // and is also set as the grant's principal.
    String principal = permissions.principal().dataLakePrincipalIdentifier();
    var grant = AWSLakeFormationKosTerms.statefulGenerator(getCatalogModel(), config.getIriBase())
        .generatePermissionGrant(context, subContext, principal, resourceIri, resourceType)
        .principal(principal)
        .onResource(resourceIri)
        .resourceType(resourceType);
    // For principal P and database sales: a grant on table orders gives "P on sales.orders"; a
    // table wildcard, with no name but the table resource type, gives "P on sales.*"; a database
    // grant gives "P on sales".
    grant.title(principal + " on " + databaseName
        + (tableName != null ? "." + tableName : AWSLakeFormationKosTerms.RESOURCE_TYPE_TABLE.equals(resourceType) ? ".*" : ""));
    // Unknown names are dropped one at a time, so the grant keeps every mapped permission even
    // when others in the same list have no term.
    for (String name : permissions.permissionsAsStrings()) {
      var permission = LakeFormationPermission.getResource(name, getEventReporter());
      if (permission != null) {
        grant.permission(permission);
      }
    }
    // Grant-option permissions go to their own property; a name listed in both sets is recorded
    // under both.
    for (String name : permissions.permissionsWithGrantOptionAsStrings()) {
      var permission = LakeFormationPermission.getResource(name, getEventReporter());
      if (permission != null) {
        grant.permissionWithGrantOption(permission);
      }
    }
    addToCatalog(grant);
  }
}
