/*
 * Concrete ReplicationTask that hands its IRI and the ReplicationTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class ReplicationTaskImpl extends KosStatefulResourceGenerator.Impl implements ReplicationTask {
    public ReplicationTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.ReplicationTask);
    }
}
