/*
 * Concrete generator for ObjectSchema, built over a Jena Model or a TripleSink.
 */
package org.garvora.object_schema;

import org.apache.jena.rdf.model.Model;
import org.garvora.ObjectSchemaKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.sink.TripleSink;

public class ObjectSchemaImpl extends KosStatefulResourceGenerator.Impl implements ObjectSchema {

    public ObjectSchemaImpl(Model model, String iri) {
        super(model, iri, ObjectSchemaKosTerms.ObjectSchema);
    }

    public ObjectSchemaImpl(TripleSink sink, String iri) {
        super(sink, iri, ObjectSchemaKosTerms.ObjectSchema);
    }
}
