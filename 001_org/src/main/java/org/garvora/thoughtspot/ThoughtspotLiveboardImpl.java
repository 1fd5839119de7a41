/*
 * Concrete generator for ThoughtspotLiveboard, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ThoughtspotKosTerms.ThoughtspotLiveboard, so a liveboard's
 * type never comes from the caller.
 */
public class ThoughtspotLiveboardImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotLiveboard {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ThoughtspotLiveboardImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotLiveboard);
    }

    /**
     * Same type and IRI handling as the Model constructor, but over a TripleSink.
     */
    public ThoughtspotLiveboardImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotLiveboard);
    }
}
