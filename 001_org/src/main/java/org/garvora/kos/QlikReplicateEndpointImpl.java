/*
 * Backs the QlikReplicateEndpoint resource with the shared stateful generator base. It tags every
 * instance with the QlikReplicateEndpoint type term and adds validate, which checks the datatypes
 * of its four data properties.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class QlikReplicateEndpointImpl extends KosStatefulResourceGenerator.Impl implements QlikReplicateEndpoint{
    
    
    
        /**
         * Both constructors pass the same type term, so the Model and TripleSink forms differ only
         * in what the base class receives first.
         */
        public QlikReplicateEndpointImpl(Model model, String iri){
            super(model, iri, QlikReplicateKosTerms.QlikReplicateEndpoint);
        }
        
        public QlikReplicateEndpointImpl(TripleSink sink, String iri){
            super(sink, iri, QlikReplicateKosTerms.QlikReplicateEndpoint);
        }
        @Override
        public QlikReplicateEndpoint validate() throws KosValidationException{
            //data property
            boolean valid=true;
            final List<String> errors = new ArrayList<>();
            // Every property is checked, even after a check fails, so errors holds what all the
            // checks added.
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/endpointDescription","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/endpointName","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/endpointType","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/isLicensed","http://www.w3.org/2001/XMLSchema#boolean", errors) && valid;
            if (valid) return this; else throw new KosValidationException(errors);
        }
    }
