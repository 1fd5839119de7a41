/*
 * Concrete BigQuery column resource. Both constructors pass the IRI and the BigqueryDatabaseColumn
 * type term to the generator base: one writes into a Jena Model, the other into a TripleSink.
 */
package org.garvora.bigquery;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.BigQueryKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class BigqueryDatabaseColumnImpl extends KosStatefulResourceGenerator.Impl implements BigqueryDatabaseColumn {


    public BigqueryDatabaseColumnImpl(Model model, String iri) {
        super(model, iri, BigQueryKosTerms.BigqueryDatabaseColumn);
    }

    public BigqueryDatabaseColumnImpl(TripleSink sink, String iri) {
        super(sink, iri, BigQueryKosTerms.BigqueryDatabaseColumn);
    }


    @Override
    public BigqueryDatabaseColumn validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
