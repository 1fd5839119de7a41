/*
 * Concrete DataTransferTask that hands its IRI and the DataTransferTask term to the shared generator base.
 */
package org.garvora.informatica.cdi;

import org.apache.jena.rdf.model.Model;
import org.garvora.InformaticaCdiKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class DataTransferTaskImpl extends KosStatefulResourceGenerator.Impl implements DataTransferTask {
    public DataTransferTaskImpl(Model model, String iri) {
        super(model, iri, InformaticaCdiKosTerms.DataTransferTask);
    }
}
