/*
 * Concrete SecureAgent that hands its IRI and the SecureAgent term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class SecureAgentImpl extends KosStatefulResourceGenerator.Impl implements SecureAgent {
    public SecureAgentImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.SecureAgent);
    }
}
