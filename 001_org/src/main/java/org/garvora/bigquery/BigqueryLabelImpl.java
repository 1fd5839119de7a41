/*
 * Concrete generator for BigqueryLabel, built over a Jena Model or a TripleSink.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class BigqueryLabelImpl extends KosStatefulResourceGenerator.Impl implements BigqueryLabel {

    public BigqueryLabelImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryLabel);
    }

    public BigqueryLabelImpl(TripleSink sink, String iri) {
        super(sink, iri, BigQueryKosTerms.BigqueryLabel);
    }
}
