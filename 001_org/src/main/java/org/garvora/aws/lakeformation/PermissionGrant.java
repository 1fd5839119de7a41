/*
 * A Lake Formation grant: the principal, the resource it is on with that resource's type, and the
 * permissions granted (with or without the grant option).
 */
package org.garvora.aws.lakeformation;

import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface PermissionGrant extends KosStatefulResourceGenerator, Resource {

  default PermissionGrant principal(String value) {
    return (PermissionGrant) setLiteral(AWSLakeFormationKosTerms.principal, value);
  }

  default PermissionGrant onResource(String iri) {
    return (PermissionGrant) setReference(AWSLakeFormationKosTerms.onResource, iri);
  }

  default PermissionGrant resourceType(org.apache.jena.rdf.model.Resource value) {
    return (PermissionGrant) setReference(AWSLakeFormationKosTerms.resourceType, value);
  }

  default PermissionGrant permission(org.apache.jena.rdf.model.Resource value) {
    return (PermissionGrant) setReference(AWSLakeFormationKosTerms.permission, value);
  }

  default PermissionGrant permissionWithGrantOption(org.apache.jena.rdf.model.Resource value) {
    return (PermissionGrant) setReference(AWSLakeFormationKosTerms.permissionWithGrantOption, value);
  }
}
