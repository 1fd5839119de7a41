/*
 * The generator of an AlteryxSchedule resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxScheduleImpl extends KosStatefulResourceGenerator.Impl implements AlteryxSchedule {

  public AlteryxScheduleImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.AlteryxSchedule);
  }
}
