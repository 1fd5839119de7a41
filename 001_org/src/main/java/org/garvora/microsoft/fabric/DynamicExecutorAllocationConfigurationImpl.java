/*
 * Holds the state of the dynamic executor allocation settings: it fixes the class term, and its
 * validate checks that bound maxExecutors and minExecutors values carry the xsd:int datatype. The
 * collected messages go into one KosValidationException.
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
public class DynamicExecutorAllocationConfigurationImpl extends KosStatefulResourceGenerator.Impl
                implements DynamicExecutorAllocationConfiguration {

        /**
         * Creates a new resource state.
         * 
         * @param model model to buffer statements into
         * @param iri   resource IRI
         */
        public DynamicExecutorAllocationConfigurationImpl(Model model, String iri) {
                // Both constructors register the DynamicExecutorAllocationConfiguration type term;
                // one buffers into a Model and the other targets a TripleSink.
                super(model, iri, MicrosoftFabricKosTerms.DynamicExecutorAllocationConfiguration);
        }

        /**
         * Creates a new resource state.
         * 
         * @param sink triple sink
         * @param iri  resource IRI
         */
        public DynamicExecutorAllocationConfigurationImpl(TripleSink sink, String iri) {
                super(sink, iri, MicrosoftFabricKosTerms.DynamicExecutorAllocationConfiguration);
        }

        /**
         * Checks the state of the resource. Throws an exception if the state is
         * invalid.
         * @return this object
         * @throws KosValidationException if the state is invalid
         */
        @Override
        public DynamicExecutorAllocationConfiguration validate() throws KosValidationException {
                boolean valid = true;
                List<String> errors = new ArrayList<>();
                // The minExecutors check runs even when this check fails; if both counts have the
                // wrong datatype, both checks add to errors.
                valid = checkDatatype("https://open-kos.org/ext/kos-microsoft-fabric/maxExecutors",
                                "http://www.w3.org/2001/XMLSchema#int", errors) && valid;

                // Runs only when the maxExecutors check passed.
                valid = checkDatatype("https://open-kos.org/ext/kos-microsoft-fabric/minExecutors",
                                "http://www.w3.org/2001/XMLSchema#int", errors) && valid;

                // A failed check throws with the collected messages; otherwise the same object is
                // returned for chaining.
                if (!valid) {
                        throw new KosValidationException(errors);
                }
                return this;
        }
}
