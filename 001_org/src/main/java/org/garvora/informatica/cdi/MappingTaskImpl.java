/*
 * Concrete MappingTask that hands its IRI and the MappingTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class MappingTaskImpl extends KosStatefulResourceGenerator.Impl implements MappingTask {
    public MappingTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.MappingTask);
    }
}
