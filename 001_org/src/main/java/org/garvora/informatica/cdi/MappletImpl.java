/*
 * Concrete Mapplet that hands its IRI and the Mapplet term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class MappletImpl extends KosStatefulResourceGenerator.Impl implements Mapplet {
    public MappletImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.Mapplet);
    }
}
