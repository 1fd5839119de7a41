/*
 * Holds the state of a data transformation executable: it gives the shared base its class term,
 * and its validate step, as written, accepts every state.
 */
package org.garvora.microsoft.fabric;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.MicrosoftFabricKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

/**
 * Stateful Resource Impl. Manages the state of an arbitrary KOS resource and
 * provides resource-specific functionality.
 */
public class DataTransformationExecutableResourceImpl extends KosStatefulResourceGenerator.Impl
                implements DataTransformationExecutableResource {

        /**
         * Creates a new resource state.
         * 
         * @param model model to buffer statements into
         * @param iri   resource IRI
         */
        public DataTransformationExecutableResourceImpl(Model model, String iri) {
                // Both constructors pass the same fixed type term, so the resource's class never
                // depends on the caller.
                super(model, iri, MicrosoftFabricKosTerms.DataTransformationExecutableResource);
        }

        /**
         * Creates a new resource state.
         * 
         * @param sink triple sink
         * @param iri  resource IRI
         */
        public DataTransformationExecutableResourceImpl(TripleSink sink, String iri) {
                // Same setup as above, with a TripleSink as the target instead of a Model.
                super(sink, iri, MicrosoftFabricKosTerms.DataTransformationExecutableResource);
        }

        /**
         * Checks the state of the resource. Throws an exception if the state is
         * invalid.
         * @return this object
         * @throws KosValidationException if the state is invalid
         */
        @Override
        public DataTransformationExecutableResource validate() throws KosValidationException {
                // No checks run here, so valid stays true, errors stays empty, and the method
                // always returns this without throwing.
                boolean valid = true;
                List<String> errors = new ArrayList<>();
                if (!valid) {
                        throw new KosValidationException(errors);
                }
                return this;
        }
}
