/*
 * Concrete S3Connection that hands its IRI and the S3Connection term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class S3ConnectionImpl extends KosStatefulResourceGenerator.Impl implements S3Connection {
    public S3ConnectionImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.S3Connection);
    }
}
