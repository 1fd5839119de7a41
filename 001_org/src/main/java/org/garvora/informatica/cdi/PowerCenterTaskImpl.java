/*
 * Concrete PowerCenterTask that hands its IRI and the PowerCenterTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class PowerCenterTaskImpl extends KosStatefulResourceGenerator.Impl implements PowerCenterTask {
    public PowerCenterTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.PowerCenterTask);
    }
}
