/*
 * Concrete environment variable resource, created over a Jena Model or a TripleSink for the given
 * IRI and typed SsisKosTerms.SsisEnvironmentVariable. An SsisEnvironment links to it through
 * containsEnvironmentVariable.
 */
package org.garvora.ssis;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SsisKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SsisEnvironmentVariableImpl extends KosStatefulResourceGenerator.Impl implements SsisEnvironmentVariable {
    public SsisEnvironmentVariableImpl(final Model model, final String iri) {
        super(model, iri, SsisKosTerms.SsisEnvironmentVariable);
    }

    public SsisEnvironmentVariableImpl(final TripleSink sink, final String iri) {
        super(sink, iri, SsisKosTerms.SsisEnvironmentVariable);
    }

    @Override
    public SsisEnvironmentVariable validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }
}
