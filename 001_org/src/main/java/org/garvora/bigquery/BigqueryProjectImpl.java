/*
 * Concrete generator for BigqueryProject, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class BigqueryProjectImpl extends KosStatefulResourceGenerator.Impl implements BigqueryProject {

    public BigqueryProjectImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryProject);
    }
}
