/*
 * Concrete taggable resource registered under the SnowflakeTaggable type, in a Jena Model or
 * through a TripleSink.
 */
package org.garvora.snowflake;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeTaggableImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeTaggable {

    /**
     * Both constructors pass the fixed SnowflakeTaggable type term, so only the IRI and the
     * storage target vary.
     */
    public SnowflakeTaggableImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeTaggable);
    }

    public SnowflakeTaggableImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeTaggable);
    }

    @Override
    public SnowflakeTaggable validate() throws KosValidationException {
        // No checks run, so valid stays true and validate always returns this without throwing.
        boolean valid = true;
        List<String> errors = new ArrayList<>();


        if (!valid) {
            throw new KosValidationException(errors);
        }

        return this;
    }
}
