/*
 * Concrete semantic view generator that tags its resource with the SnowflakeSemanticView type and
 * gets its link setters from the interface.
 */
package org.garvora.snowflake;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.SnowflakeKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SnowflakeSemanticViewImpl extends KosStatefulResourceGenerator.Impl implements SnowflakeSemanticView {

    /**
     * Passes the Jena model, IRI and view type to the base generator.
     */
    public SnowflakeSemanticViewImpl(Model model, String iri) {
        super(model, iri, SnowflakeKosTerms.SnowflakeSemanticView);
    }

    /**
     * Same as above, but passes a triple sink instead of a model.
     */
    public SnowflakeSemanticViewImpl(TripleSink sink, String iri) {
        super(sink, iri, SnowflakeKosTerms.SnowflakeSemanticView);
    }

    @Override
    public SnowflakeSemanticView validate() throws KosValidationException {
        // No checks are made and valid stays true, so validate never throws and always returns
        // this.
        var valid = true;
        var errors = new ArrayList<String>();
        if (!valid)
            throw new KosValidationException(errors);
        return this;
    }
}
