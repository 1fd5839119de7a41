/*
 * Concrete generator for ThoughtspotLogicalColumn, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ThoughtspotKosTerms.ThoughtspotLogicalColumn, so a logical
 * column's type never comes from the caller.
 */
public class ThoughtspotLogicalColumnImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotLogicalColumn {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ThoughtspotLogicalColumnImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotLogicalColumn);
    }

    /**
     * Same type and IRI handling as the Model constructor, but over a TripleSink.
     */
    public ThoughtspotLogicalColumnImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotLogicalColumn);
    }
}
