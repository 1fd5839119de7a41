/*
 * Concrete generator for ThoughtspotWorksheet, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * The base generator receives the fixed ThoughtspotKosTerms.ThoughtspotWorksheet type term, so
 * callers pass only where the triples go and the subject IRI.
 */
public class ThoughtspotWorksheetImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotWorksheet {

    /**
     * Writes the worksheet's triples into the given Jena Model.
     */
    public ThoughtspotWorksheetImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotWorksheet);
    }

    /**
     * Sends the same triples to a TripleSink instead of a Model.
     */
    public ThoughtspotWorksheetImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotWorksheet);
    }
}
