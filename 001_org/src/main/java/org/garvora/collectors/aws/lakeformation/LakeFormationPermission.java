/*
 * Lists the Lake Formation permissions, each paired with a readable label and the RDF resource for
 * that permission, and converts permission names into those resources. When a name cannot be
 * matched, the failure is reported through the EventReporter as a warning rather than thrown.
 */
package org.garvora.collectors.aws.lakeformation;

import java.util.Arrays;

import lombok.Getter;

import org.apache.jena.rdf.model.Resource;
import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.events.EventReporter;

public enum LakeFormationPermission {
  INSERT("insert", AWSLakeFormationKosTerms.PERMISSION_INSERT),
  ALL("all", AWSLakeFormationKosTerms.PERMISSION_ALL),
  CREATE_DATABASE("create database", AWSLakeFormationKosTerms.PERMISSION_CREATE_DATABASE),
  CREATE_TABLE("create table", AWSLakeFormationKosTerms.PERMISSION_CREATE_TABLE),
  ALTER("alter", AWSLakeFormationKosTerms.PERMISSION_ALTER),
  DROP("drop", AWSLakeFormationKosTerms.PERMISSION_DROP),
  SELECT("select", AWSLakeFormationKosTerms.PERMISSION_SELECT),
  DESCRIBE("describe", AWSLakeFormationKosTerms.PERMISSION_DESCRIBE),
  DELETE("delete", AWSLakeFormationKosTerms.PERMISSION_DELETE),
  ASSOCIATE("associate", AWSLakeFormationKosTerms.PERMISSION_ASSOCIATE),
  CREATE_LF_TAG("create lf tag", AWSLakeFormationKosTerms.PERMISSION_CREATE_LF_TAG),
  CREATE_LF_TAG_EXPRESSION("create lf tag expression", AWSLakeFormationKosTerms.PERMISSION_CREATE_LF_TAG_EXPRESSION),
  CREATE_CATALOG("create catalog", AWSLakeFormationKosTerms.PERMISSION_CREATE_CATALOG),
  GRANT_WITH_LF_TAG_EXPRESSION("grant with lf tag expression", AWSLakeFormationKosTerms.PERMISSION_GRANT_WITH_LF_TAG_EXPRESSION),
  DATA_LOCATION_ACCESS("data location access", AWSLakeFormationKosTerms.PERMISSION_DATA_LOCATION_ACCESS),
  SUPER_USER("super user", AWSLakeFormationKosTerms.PERMISSION_SUPER_USER);

  @Getter
  private final String label;
  @Getter
  private final Resource permissionResource;

  LakeFormationPermission(String label, Resource permissionResource) {
    this.label = label;
    this.permissionResource = permissionResource;
  }

  /**
   * Compares the constant name, not the label, ignoring case: "create_table" or "CREATE_TABLE"
   * gives PERMISSION_CREATE_TABLE, but "create table" matches nothing. A null label never matches
   * because equalsIgnoreCase(null) is false.
   */
  public static Resource getResource(String label, EventReporter eventReporter) {
    var resource = Arrays.stream(values())
        .filter(permission -> permission.name().equalsIgnoreCase(label))
        .map(LakeFormationPermission::getPermissionResource)
        .findFirst().orElse(null);
    // A miss returns null after a warning, so callers must check the result; eventReporter is used
    // only on this path.
    if (resource == null) {
      eventReporter.reportWarning("No LakeFormation Permission found for label: " + label);
    }
    return resource;
  }
}
