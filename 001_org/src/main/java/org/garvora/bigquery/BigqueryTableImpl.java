/*
 * Concrete generator for BigqueryTable, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class BigqueryTableImpl extends KosStatefulResourceGenerator.Impl implements BigqueryTable {

    public BigqueryTableImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryTable);
    }
}
