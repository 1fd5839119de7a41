/*
 * Concrete generator for ThoughtspotAnswer, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ThoughtspotKosTerms.ThoughtspotAnswer, so an answer's type
 * never comes from the caller.
 */
public class ThoughtspotAnswerImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotAnswer {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ThoughtspotAnswerImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotAnswer);
    }

    /**
     * Same type and IRI handling as above, but over a TripleSink instead of a Model.
     */
    public ThoughtspotAnswerImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotAnswer);
    }
}
