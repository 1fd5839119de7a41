/*
 * A concrete Confluent Cloud environment generator that passes ConfluentCloudKosTerms.Environment
 * as the type to the shared base, which is backed either by a Jena Model or by a TripleSink.
 */
package org.garvora.confluent_cloud;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.ConfluentCloudKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class EnvironmentImpl extends KosStatefulResourceGenerator.Impl implements Environment {

    public EnvironmentImpl(Model model, String iri) {
        super(model, iri, ConfluentCloudKosTerms.Environment);
    }

    public EnvironmentImpl(TripleSink sink, String iri) {
        super(sink, iri, ConfluentCloudKosTerms.Environment);
    }

    /**
     * No checks add to the list and valid stays true, so this always returns this without
     * throwing.
     */
    @Override
    public Environment validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if(!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
