/*
 * Concrete generator for BigqueryLabelInstance, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

/**
 * Declares no members of its own. Its behaviour comes from KosStatefulResourceGenerator.Impl and
 * from the BigqueryLabelInstance interface.
 */
public class BigqueryLabelInstanceImpl extends KosStatefulResourceGenerator.Impl implements BigqueryLabelInstance {

    public BigqueryLabelInstanceImpl(Model model, String iri) {
        // Passes the model and IRI, typically one coined by BigqueryLabelInstanceMint, with
        // BigQueryKosTerms.BigqueryLabelInstance as the fixed type argument.
        super(model, iri, BigQueryKosTerms.BigqueryLabelInstance);
    }
}
