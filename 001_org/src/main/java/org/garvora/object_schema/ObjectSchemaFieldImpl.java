/*
 * Concrete generator for ObjectSchemaField, built over a Jena Model or a TripleSink.
 */
package org.garvora.object_schema;

import org.apache.jena.rdf.model.Model;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

/**
 * Both constructors fix the type to ObjectSchemaKosTerms.ObjectSchemaField, so callers choose only
 * the IRI and the target.
 */
public class ObjectSchemaFieldImpl extends KosStatefulResourceGenerator.Impl implements ObjectSchemaField {

    /**
     * Builds into a Jena Model that the caller holds.
     */
    public ObjectSchemaFieldImpl(Model model, String iri) {
        super(model, iri, ObjectSchemaKosTerms.ObjectSchemaField);
    }

    /**
     * Same type and IRI handling as above, but over a TripleSink instead of a Model.
     */
    public ObjectSchemaFieldImpl(TripleSink sink, String iri) {
        super(sink, iri, ObjectSchemaKosTerms.ObjectSchemaField);
    }
}
