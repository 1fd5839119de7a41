/*
 * Concrete Job that hands its IRI and the Job term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class JobImpl extends KosStatefulResourceGenerator.Impl implements Job {
    public JobImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.Job);
    }
}
