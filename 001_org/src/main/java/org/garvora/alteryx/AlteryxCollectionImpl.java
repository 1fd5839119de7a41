/*
 * The generator of an AlteryxCollection resource, bound to a Jena Model.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.garvora.AlteryxKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxCollectionImpl extends KosStatefulResourceGenerator.Impl implements AlteryxCollection {

  public AlteryxCollectionImpl(Model model, String iri) {
    super(model, iri, AlteryxKosTerms.AlteryxCollection);
  }
}
