/*
 * Receives triples one at a time, with a String convenience overload and a drain step that does
 * nothing by default.
 */
package org.garvora.sink;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public interface TripleSink {
    void emit(Resource subject, Property predicate, RDFNode object);

    /**
     * Wraps the string as a plain literal, with no language tag or datatype.
     */
    default void emit(Resource subject, Property predicate, String value) {
        emit(subject, predicate, ResourceFactory.createPlainLiteral(value));
    }

    default void drain() {}
}
