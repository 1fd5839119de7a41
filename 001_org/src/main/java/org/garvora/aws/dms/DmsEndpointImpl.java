/*
 * Concrete generator for DmsEndpoint, built over a Jena Model.
 */
package org.garvora.aws.dms;

import org.apache.jena.rdf.model.Model;
import org.garvora.AWSDmsKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DmsEndpointImpl extends KosStatefulResourceGenerator.Impl implements DmsEndpoint {

  public DmsEndpointImpl(Model model, String iri) {
    super(model, iri, AWSDmsKosTerms.DmsEndpoint);
  }
}
