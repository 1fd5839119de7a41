/*
 * catalog-amazon-lakeformation against moto: a grant per principal and resource with its
 * permissions, linked to the granted database or table; a data-location grant is skipped.
 */
package org.garvora.collectors.aws.lakeformation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDF;
import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.KosTerms;
import org.garvora.collectors.aws.Moto;
import org.junit.jupiter.api.Test;

import software.amazon.awssdk.services.lakeformation.LakeFormationClient;
import software.amazon.awssdk.services.lakeformation.model.Permission;

class LakeFormationCollectorTest {

  private static final String ANALYST = "arn:aws:iam::123456789012:role/analyst";

  @Test
  void catalogsGrantsPerPrincipalAndResource() throws Exception {
    Moto.reset();
    try (LakeFormationClient lf = LakeFormationClient.create()) {
      lf.grantPermissions(g -> g.principal(p -> p.dataLakePrincipalIdentifier(ANALYST))
          .resource(r -> r.database(d -> d.name("sales")))
          .permissions(Permission.CREATE_TABLE, Permission.DESCRIBE).permissionsWithGrantOption(Permission.DESCRIBE));
      lf.grantPermissions(g -> g.principal(p -> p.dataLakePrincipalIdentifier(ANALYST))
          .resource(r -> r.table(t -> t.databaseName("sales").name("orders")))
          .permissions(Permission.SELECT));
      lf.grantPermissions(g -> g.principal(p -> p.dataLakePrincipalIdentifier(ANALYST))
          .resource(r -> r.dataLocation(l -> l.resourceArn("arn:aws:s3:::bucket")))
          .permissions(Permission.DATA_LOCATION_ACCESS));
    }

    Model model = Moto.run("catalog-amazon-lakeformation", "--aws-region", "us-east-1");

    var grants = model.listSubjectsWithProperty(RDF.type, AWSLakeFormationKosTerms.PermissionGrant).toList();
    assertEquals(2, grants.size());
    Resource onTable = grants.stream()
        .filter(g -> g.hasProperty(AWSLakeFormationKosTerms.resourceType, AWSLakeFormationKosTerms.RESOURCE_TYPE_TABLE))
        .findFirst().orElseThrow();
    assertEquals(ANALYST, onTable.getProperty(AWSLakeFormationKosTerms.principal).getString());
    assertEquals(Set.of(AWSLakeFormationKosTerms.PERMISSION_SELECT),
        onTable.listProperties(AWSLakeFormationKosTerms.permission).mapWith(s -> s.getResource()).toSet());
    Resource table = onTable.getPropertyResourceValue(AWSLakeFormationKosTerms.onResource);
    assertTrue(table.hasProperty(RDF.type, KosTerms.DatabaseTable) && table.hasProperty(KosTerms.title, "orders"));

    Resource onDatabase = grants.stream().filter(g -> !g.equals(onTable)).findFirst().orElseThrow();
    assertEquals(Set.of(AWSLakeFormationKosTerms.PERMISSION_CREATE_TABLE, AWSLakeFormationKosTerms.PERMISSION_DESCRIBE),
        onDatabase.listProperties(AWSLakeFormationKosTerms.permission).mapWith(s -> s.getResource()).toSet());
    assertTrue(onDatabase.hasProperty(AWSLakeFormationKosTerms.permissionWithGrantOption, AWSLakeFormationKosTerms.PERMISSION_DESCRIBE));
    Resource database = onDatabase.getPropertyResourceValue(AWSLakeFormationKosTerms.onResource);
    assertTrue(database.hasProperty(RDF.type, KosTerms.Database) && database.hasProperty(KosTerms.hasTable, table));
  }
}
