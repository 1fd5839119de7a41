/*
 * The generator of an AlteryxConnection resource, bound to a Jena Model; its type is
 * AlteryxServerConnection or AlteryxDCMConnection.
 */
package org.garvora.alteryx;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Resource;
import org.garvora.generator.KosStatefulResourceGenerator;

public class AlteryxConnectionImpl extends KosStatefulResourceGenerator.Impl implements AlteryxConnection {

  public AlteryxConnectionImpl(Model model, String iri, Resource type) {
    super(model, iri, type);
  }
}
