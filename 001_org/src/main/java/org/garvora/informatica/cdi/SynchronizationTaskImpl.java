/*
 * Concrete SynchronizationTask that hands its IRI and the SynchronizationTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class SynchronizationTaskImpl extends KosStatefulResourceGenerator.Impl implements SynchronizationTask {
    public SynchronizationTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.SynchronizationTask);
    }
}
