/*
 * Concrete generator for DmsReplicationInstance, built over a Jena Model.
 */
package org.garvora.aws.dms;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSDmsKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DmsReplicationInstanceImpl extends KosStatefulResourceGenerator.Impl implements DmsReplicationInstance {

  public DmsReplicationInstanceImpl(Model model, String iri) {
    super(model, iri, AWSDmsKosTerms.DmsReplicationInstance);
  }
}
