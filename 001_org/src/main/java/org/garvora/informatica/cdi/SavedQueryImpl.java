/*
 * Concrete SavedQuery that hands its IRI and the SavedQuery term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class SavedQueryImpl extends KosStatefulResourceGenerator.Impl implements SavedQuery {
    public SavedQueryImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.SavedQuery);
    }
}
