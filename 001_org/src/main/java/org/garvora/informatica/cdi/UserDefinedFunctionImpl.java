/*
 * Concrete UserDefinedFunction that hands its IRI and the UserDefinedFunction term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class UserDefinedFunctionImpl extends KosStatefulResourceGenerator.Impl implements UserDefinedFunction {
    public UserDefinedFunctionImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.UserDefinedFunction);
    }
}
