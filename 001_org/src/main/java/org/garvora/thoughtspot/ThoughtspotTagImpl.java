/*
 * Concrete generator for ThoughtspotTag, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class ThoughtspotTagImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotTag {

    public ThoughtspotTagImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotTag);
    }

    public ThoughtspotTagImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotTag);
    }
}
