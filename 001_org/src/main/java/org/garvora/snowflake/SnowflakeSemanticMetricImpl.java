/*
 * Concrete metric resource built over either a Jena Model or a TripleSink, always typed as
 * SnowflakeKosTerms.SnowflakeSemanticMetric. validate checks that the data type and expression
 * values are xsd:string literals, collecting messages in errors and throwing
 * KosValidationException if a check fails.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeSemanticMetricImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeSemanticMetric {

    public SnowflakeSemanticMetricImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeSemanticMetric);
    }

    public SnowflakeSemanticMetricImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeSemanticMetric);
    }

    @Override
    public SnowflakeSemanticMetric validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        // Every check runs, even after one fails, so errors holds the messages of every failure.
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/semanticDataType", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        valid = checkDatatype("https://open-kos.org/ext/kos-snowflake/semanticExpression", "http://www.w3.org/2001/XMLSchema#string", errors) && valid;
        if (!valid) {
            throw new KosValidationException(errors);
        }
        // Returning this lets validation sit at the end of a fluent chain.
        return this;
    }
}
