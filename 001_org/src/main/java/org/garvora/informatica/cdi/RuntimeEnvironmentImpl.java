/*
 * Concrete RuntimeEnvironment that hands its IRI and the RuntimeEnvironment term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class RuntimeEnvironmentImpl extends KosStatefulResourceGenerator.Impl implements RuntimeEnvironment {
    public RuntimeEnvironmentImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.RuntimeEnvironment);
    }
}
