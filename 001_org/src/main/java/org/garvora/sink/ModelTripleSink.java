/*
 * Writes each emitted triple straight into a Jena Model, so it is in the model as soon as emit
 * returns and the inherited no-op drain is enough.
 */
package org.garvora.sink;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;

public class ModelTripleSink implements TripleSink {

    private final Model model;

    public ModelTripleSink(Model model) {
        this.model = model;
    }

    @Override
    public void emit(Resource subject, Property predicate, RDFNode object) {
        this.model.add(subject, predicate, object);
    }
}
