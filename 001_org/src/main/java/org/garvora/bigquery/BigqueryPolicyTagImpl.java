/*
 * Concrete generator for BigqueryPolicyTag, built over a Jena Model.
 */
package org.garvora.bigquery;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public class BigqueryPolicyTagImpl extends KosStatefulResourceGenerator.Impl implements BigqueryPolicyTag {

    public BigqueryPolicyTagImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryPolicyTag);
    }
}
