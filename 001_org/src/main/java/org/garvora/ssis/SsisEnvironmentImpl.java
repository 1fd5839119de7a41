/*
 * Concrete environment resource, built over either a Jena Model or a TripleSink for the given IRI
 * and typed SsisKosTerms.SsisEnvironment.
 */
package org.garvora.ssis;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SsisKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SsisEnvironmentImpl extends KosStatefulResourceGenerator.Impl implements SsisEnvironment {
    public SsisEnvironmentImpl(final Model model, final String iri) {
        super(model, iri, SsisKosTerms.SsisEnvironment);
    }

    public SsisEnvironmentImpl(final TripleSink sink, final String iri) {
        super(sink, iri, SsisKosTerms.SsisEnvironment);
    }

    @Override
    public SsisEnvironment validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
