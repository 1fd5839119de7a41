/*
 * Concrete Mapping that hands its IRI and the Mapping term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class MappingImpl extends KosStatefulResourceGenerator.Impl implements Mapping {
    public MappingImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.Mapping);
    }
}
