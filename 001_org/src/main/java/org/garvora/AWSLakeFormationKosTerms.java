/*
 * The kos-aws-lakeformation RDF vocabulary: a permission grant (a principal's permissions on one
 * Data Catalog resource), the permission and resource-type individuals the grants point to, and a
 * generator that coins grant IRIs from a hash of their parts. The granted databases and tables
 * themselves are the generic kos Database and DatabaseTable.
 */
package org.garvora;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;
import org.garvora.aws.lakeformation.PermissionGrant;
import org.garvora.aws.lakeformation.PermissionGrantImpl;
import org.garvora.generator.KosOntologyGeneratorBase;

public class AWSLakeFormationKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-aws-lakeformation/ */
  public static final String NS = "https://open-kos.org/ext/kos-aws-lakeformation/";

  public static final Map<String, String> CANONICAL_NS_MAP = ImmutableMap.<String, String> builder().
      putAll(KosTerms.CANONICAL_NS_MAP).
      put("kos-aws-lakeformation", NS).
      build();

  public static final Resource PermissionGrant = ResourceFactory.createResource(NS + "PermissionGrant");

  /** The grantee's identifier: an IAM user or role ARN, a group, or an account ID. */
  public static final Property principal = ResourceFactory.createProperty(NS + "principal");

  /** The database or table that a grant is on. */
  public static final Property onResource = ResourceFactory.createProperty(NS + "onResource");

  public static final Property resourceType = ResourceFactory.createProperty(NS + "resourceType");

  public static final Property permission = ResourceFactory.createProperty(NS + "permission");

  /** A permission that the principal may also grant to others. */
  public static final Property permissionWithGrantOption = ResourceFactory.createProperty(NS + "permissionWithGrantOption");

  public static final Resource PERMISSION_INSERT = ResourceFactory.createResource(NS + "PERMISSION_INSERT");

  public static final Resource PERMISSION_ALL = ResourceFactory.createResource(NS + "PERMISSION_ALL");

  public static final Resource PERMISSION_CREATE_DATABASE = ResourceFactory.createResource(NS + "PERMISSION_CREATE_DATABASE");

  public static final Resource PERMISSION_CREATE_TABLE = ResourceFactory.createResource(NS + "PERMISSION_CREATE_TABLE");

  public static final Resource PERMISSION_ALTER = ResourceFactory.createResource(NS + "PERMISSION_ALTER");

  public static final Resource PERMISSION_DROP = ResourceFactory.createResource(NS + "PERMISSION_DROP");

  public static final Resource PERMISSION_SELECT = ResourceFactory.createResource(NS + "PERMISSION_SELECT");

  public static final Resource PERMISSION_DESCRIBE = ResourceFactory.createResource(NS + "PERMISSION_DESCRIBE");

  public static final Resource PERMISSION_DELETE = ResourceFactory.createResource(NS + "PERMISSION_DELETE");

  public static final Resource PERMISSION_ASSOCIATE = ResourceFactory.createResource(NS + "PERMISSION_ASSOCIATE");

  public static final Resource PERMISSION_CREATE_LF_TAG = ResourceFactory.createResource(NS + "PERMISSION_CREATE_LF_TAG");

  public static final Resource PERMISSION_CREATE_LF_TAG_EXPRESSION = ResourceFactory.createResource(NS + "PERMISSION_CREATE_LF_TAG_EXPRESSION");

  public static final Resource PERMISSION_CREATE_CATALOG = ResourceFactory.createResource(NS + "PERMISSION_CREATE_CATALOG");

  public static final Resource PERMISSION_GRANT_WITH_LF_TAG_EXPRESSION = ResourceFactory.createResource(NS + "PERMISSION_GRANT_WITH_LF_TAG_EXPRESSION");

  public static final Resource PERMISSION_DATA_LOCATION_ACCESS = ResourceFactory.createResource(NS + "PERMISSION_DATA_LOCATION_ACCESS");

  public static final Resource PERMISSION_SUPER_USER = ResourceFactory.createResource(NS + "PERMISSION_SUPER_USER");

  public static final Resource RESOURCE_TYPE_DATABASE = ResourceFactory.createResource(NS + "RESOURCE_TYPE_DATABASE");

  public static final Resource RESOURCE_TYPE_TABLE = ResourceFactory.createResource(NS + "RESOURCE_TYPE_TABLE");

  public static StatefulGenerator statefulGenerator(Model model, String iriBase) {
    return new StatefulGenerator(model, iriBase);
  }

  public static class StatefulGenerator extends KosOntologyGeneratorBase {

    private final Model model;

    private final String iriBase;

    StatefulGenerator(Model model, String iriBase) {
      this.model = model;
      this.iriBase = iriBase;
    }

    /**
     * One grant per principal, resource and resource type: a grant on a database and one on all
     * its tables (type TABLE on the database) are two resources.
     */
    public PermissionGrant generatePermissionGrant(String context, String subContext, String principal, String resourceIri,
                                                   Resource resourceType) {
      return new PermissionGrantImpl(model,
          coinIriFromHash(iriBase, "lfGrant", context, subContext, principal, resourceIri, resourceType.getURI()));
    }
  }
}
