/*
 * Concrete FlatFileConnection that hands its IRI and the FlatFileConnection term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class FlatFileConnectionImpl extends KosStatefulResourceGenerator.Impl implements FlatFileConnection {
    public FlatFileConnectionImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.FlatFileConnection);
    }
}
