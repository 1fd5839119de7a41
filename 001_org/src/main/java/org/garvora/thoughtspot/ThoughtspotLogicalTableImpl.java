/*
 * Concrete generator for ThoughtspotLogicalTable, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ThoughtspotKosTerms.ThoughtspotLogicalTable, so a logical
 * table's type never comes from the caller.
 */
public class ThoughtspotLogicalTableImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotLogicalTable {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ThoughtspotLogicalTableImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotLogicalTable);
    }

    /**
     * Same type and IRI handling as the Model constructor, but over a TripleSink.
     */
    public ThoughtspotLogicalTableImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotLogicalTable);
    }
}
