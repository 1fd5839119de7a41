/*
 * Concrete generator for DmsReplicationTask, built over a Jena Model.
 */
package org.garvora.aws.dms;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSDmsKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DmsReplicationTaskImpl extends KosStatefulResourceGenerator.Impl implements DmsReplicationTask {

  public DmsReplicationTaskImpl(Model model, String iri) {
    super(model, iri, AWSDmsKosTerms.DmsReplicationTask);
  }
}
