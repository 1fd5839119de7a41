/*
 * Concrete OdbcConnection that hands its IRI and the OdbcConnection term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class OdbcConnectionImpl extends KosStatefulResourceGenerator.Impl implements OdbcConnection {
    public OdbcConnectionImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.OdbcConnection);
    }
}
