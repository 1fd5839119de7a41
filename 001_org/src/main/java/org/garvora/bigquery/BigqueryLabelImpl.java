/*
 * Concrete generator for BigqueryLabel, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class BigqueryLabelImpl extends KosStatefulResourceGenerator.Impl implements BigqueryLabel {

    public BigqueryLabelImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryLabel);
    }
}
