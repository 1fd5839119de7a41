/*
 * Concrete MassInjectionTask that hands its IRI and the MassInjectionTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class MassInjectionTaskImpl extends KosStatefulResourceGenerator.Impl implements MassInjectionTask {
    public MassInjectionTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.MassInjectionTask);
    }
}
