/*
 * Concrete generator for ThoughtspotFormula, built over a Jena Model or a TripleSink.
 */
package org.garvora.thoughtspot;

import org.apache.jena.rdf.model.Model;
import org.garvora.ThoughtspotKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ThoughtspotKosTerms.ThoughtspotFormula, so a formula's type
 * never comes from the caller.
 */
public class ThoughtspotFormulaImpl extends KosStatefulResourceGenerator.Impl implements ThoughtspotFormula {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ThoughtspotFormulaImpl(Model model, String iri) {
        super(model, iri, ThoughtspotKosTerms.ThoughtspotFormula);
    }

    /**
     * Same type and IRI handling as above, but over a TripleSink instead of a Model.
     */
    public ThoughtspotFormulaImpl(TripleSink sink, String iri) {
        super(sink, iri, ThoughtspotKosTerms.ThoughtspotFormula);
    }
}
