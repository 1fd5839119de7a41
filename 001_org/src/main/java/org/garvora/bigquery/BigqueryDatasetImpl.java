/*
 * Concrete generator for BigqueryDataset, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class BigqueryDatasetImpl extends KosStatefulResourceGenerator.Impl implements BigqueryDataset {

    public BigqueryDatasetImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryDataset);
    }
}
