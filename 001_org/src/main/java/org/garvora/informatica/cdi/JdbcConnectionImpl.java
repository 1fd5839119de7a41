/*
 * Concrete JdbcConnection that hands its IRI and the JdbcConnection term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class JdbcConnectionImpl extends KosStatefulResourceGenerator.Impl implements JdbcConnection {
    public JdbcConnectionImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.JdbcConnection);
    }
}
