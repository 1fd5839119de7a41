/*
 * Binds a resource IRI to either a Jena Model or a TripleSink and tags it with the
 * SqlServerOperator type term through the shared base constructor.
 */
package org.garvora.sqlserver;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.SqlServerKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SqlServerOperatorImpl extends KosStatefulResourceGenerator.Impl implements SqlServerOperator {
    public SqlServerOperatorImpl(Model model, String iri) {
        super(model, iri, SqlServerKosTerms.SqlServerOperator);
    }

    public SqlServerOperatorImpl(TripleSink sink, String iri) {
        super(sink, iri, SqlServerKosTerms.SqlServerOperator);
    }

    @Override
    public SqlServerOperator validate() throws KosValidationException {
        // No checks are made here, so r stays true and validate returns this without throwing.
        var r = true;
        var errors = new ArrayList<String>();

        if (!r)
            throw new KosValidationException(errors);
        return this;
    }
}
