/*
 * Concrete MaskingTask that hands its IRI and the MaskingTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class MaskingTaskImpl extends KosStatefulResourceGenerator.Impl implements MaskingTask {
    public MaskingTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.MaskingTask);
    }
}
