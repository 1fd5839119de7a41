/*
 * Concrete SharedSequence that hands its IRI and the SharedSequence term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class SharedSequenceImpl extends KosStatefulResourceGenerator.Impl implements SharedSequence {
    public SharedSequenceImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.SharedSequence);
    }
}
