/*
 * Binds SnowflakeSemanticFact to a concrete generator typed with the SnowflakeSemanticFact class
 * term. One constructor writes to a Jena Model and the other to a TripleSink. validate requires
 * the data type and expression values to use the XML Schema string datatype.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/**
 * Concrete implementation of {@link SnowflakeSemanticFact}.
 *
 * This class performs runtime type validation to ensure that properties like
 * semantic data type and expression are strings.
 */
public class SnowflakeSemanticFactImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeSemanticFact {

    public SnowflakeSemanticFactImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeSemanticFact);
    }

    public SnowflakeSemanticFactImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeSemanticFact);
    }

    /**
     * Validates that property values match their expected types.
     *
     * @throws KosValidationException if properties have invalid types
     */
    @Override
    public SnowflakeSemanticFact validate() throws KosValidationException {
        boolean isValid = true;
        List<String> errors = new ArrayList<>();
        // Both checks run, even after one fails, so the errors of both are collected.
        isValid = checkDatatype("https://open-kos.org/ext/kos-snowflake/semanticDataType", "http://www.w3.org/2001/XMLSchema#string", errors) && isValid;
        isValid = checkDatatype("https://open-kos.org/ext/kos-snowflake/semanticExpression", "http://www.w3.org/2001/XMLSchema#string", errors) && isValid;
        // All collected messages travel in one exception. On success the same instance is returned
        // so calls can be chained.
        if (!isValid) throw new KosValidationException(errors);
        return this;
    }
}
