/*
 * Concrete generator for BigqueryDataset, built over a Jena Model or a TripleSink.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class BigqueryDatasetImpl extends KosStatefulResourceGenerator.Impl implements BigqueryDataset {

    public BigqueryDatasetImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryDataset);
    }

    public BigqueryDatasetImpl(TripleSink sink, String iri) {
        super(sink, iri, BigQueryKosTerms.BigqueryDataset);
    }
}
