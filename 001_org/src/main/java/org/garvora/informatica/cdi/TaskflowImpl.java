/*
 * Concrete Taskflow that hands its IRI and the Taskflow term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class TaskflowImpl extends KosStatefulResourceGenerator.Impl implements Taskflow {
    public TaskflowImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.Taskflow);
    }
}
