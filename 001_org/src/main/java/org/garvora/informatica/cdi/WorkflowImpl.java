/*
 * Concrete Workflow that hands its IRI and the Workflow term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class WorkflowImpl extends KosStatefulResourceGenerator.Impl implements Workflow {
    public WorkflowImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.Workflow);
    }
}
