/*
 * Concrete generator for BigqueryLabelInstance, built over a Jena Model or a TripleSink.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class BigqueryLabelInstanceImpl extends KosStatefulResourceGenerator.Impl implements BigqueryLabelInstance {

    public BigqueryLabelInstanceImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryLabelInstance);
    }

    public BigqueryLabelInstanceImpl(TripleSink sink, String iri) {
        super(sink, iri, BigQueryKosTerms.BigqueryLabelInstance);
    }
}
