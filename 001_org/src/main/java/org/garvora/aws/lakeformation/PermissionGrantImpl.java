/*
 * Concrete generator for PermissionGrant, built over a Jena Model.
 */
package org.garvora.aws.lakeformation;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSLakeFormationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class PermissionGrantImpl extends KosStatefulResourceGenerator.Impl implements PermissionGrant {

  public PermissionGrantImpl(Model model, String iri) {
    super(model, iri, AWSLakeFormationKosTerms.PermissionGrant);
  }
}
