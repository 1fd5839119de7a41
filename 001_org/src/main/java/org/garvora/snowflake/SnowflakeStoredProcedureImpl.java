/*
 * Generator for a Snowflake stored procedure resource. Each constructor passes the IRI and the
 * SnowflakeKosTerms.SnowflakeStoredProcedure term to KosStatefulResourceGenerator.Impl, writing
 * either into a Jena Model or through a TripleSink. validate returns the same instance, so calls
 * can be chained after it.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeStoredProcedureImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeStoredProcedure {
    public SnowflakeStoredProcedureImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeStoredProcedure);
    }

    public SnowflakeStoredProcedureImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeStoredProcedure);
    }

    @Override
    public SnowflakeStoredProcedure validate() throws KosValidationException {
        var valid = true;
        List<String> errors = new ArrayList<>();

        if (!valid) {
            throw new KosValidationException(errors);
        }

        return this;
    }
}
