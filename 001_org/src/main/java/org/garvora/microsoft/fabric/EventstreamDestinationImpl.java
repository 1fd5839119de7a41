/*
 * Holds the state of an eventstream destination: it fixes the class term, and its validate checks
 * that bound destinationStatus and destinationType values are xsd:string. A failure throws one
 * KosValidationException with the collected messages.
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
public class EventstreamDestinationImpl extends KosStatefulResourceGenerator.Impl
                implements EventstreamDestination {

        /**
         * Creates a new resource state.
         * 
         * @param model model to buffer statements into
         * @param iri   resource IRI
         */
        public EventstreamDestinationImpl(Model model, String iri) {
                // Both constructors register the EventstreamDestination type term; only the
                // statement target differs.
                super(model, iri, MicrosoftFabricKosTerms.EventstreamDestination);
        }

        /**
         * Creates a new resource state.
         * 
         * @param sink triple sink
         * @param iri  resource IRI
         */
        public EventstreamDestinationImpl(TripleSink sink, String iri) {
                super(sink, iri, MicrosoftFabricKosTerms.EventstreamDestination);
        }

        /**
         * Checks the state of the resource. Throws an exception if the state is
         * invalid.
         * @return this object
         * @throws KosValidationException if the state is invalid
         */
        @Override
        public EventstreamDestination validate() throws KosValidationException {
                boolean valid = true;
                List<String> errors = new ArrayList<>();
                // The destinationType check runs even if this check fails, so both datatype
                // problems can be reported.
                valid = checkDatatype("https://open-kos.org/ext/kos-microsoft-fabric/destinationStatus",
                                "http://www.w3.org/2001/XMLSchema#string", errors) && valid;

                // Reached only when destinationStatus passed.
                valid = checkDatatype("https://open-kos.org/ext/kos-microsoft-fabric/destinationType",
                                "http://www.w3.org/2001/XMLSchema#string", errors) && valid;

                // Any failed check throws; a valid state returns this so validation can sit inside
                // a call chain.
                if (!valid) {
                        throw new KosValidationException(errors);
                }
                return this;
        }
}
