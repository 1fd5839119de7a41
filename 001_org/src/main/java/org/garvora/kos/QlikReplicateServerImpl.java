/*
 * Concrete QlikReplicateServer resource. Its constructors tag each instance with the
 * QlikReplicateServer type term, and validate checks the datatypes of the seven data properties,
 * returning the instance or throwing with the gathered messages.
 */
package org.garvora.kos;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.QlikReplicateKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class QlikReplicateServerImpl extends KosStatefulResourceGenerator.Impl implements QlikReplicateServer{
    
    
    
        /**
         * The Model and TripleSink forms pass the same type term and differ only in the first
         * argument given to the base.
         */
        public QlikReplicateServerImpl(Model model, String iri){
            super(model, iri, QlikReplicateKosTerms.QlikReplicateServer);
        }
        
        public QlikReplicateServerImpl(TripleSink sink, String iri){
            super(sink, iri, QlikReplicateKosTerms.QlikReplicateServer);
        }
        @Override
        public QlikReplicateServer validate() throws KosValidationException{
            //data property
            boolean valid=true;
            // Passed to each checkDatatype call and then into the exception, so it carries
            // whatever those calls add.
            final List<String> errors = new ArrayList<>();
            // Every check runs, even after one fails, so errors from all seven properties are
            // gathered.
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/host","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            // The only non-string check; platform and serverType are object properties and are not
            // checked at all.
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/lastConnection","http://www.w3.org/2001/XMLSchema#dateTime", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/port","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/replicateServerName","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/serverMessage","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/serverState","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            valid = checkDatatype("https://open-kos.org/ext/kos-qlik-replicate/version","http://www.w3.org/2001/XMLSchema#string", errors) && valid;
            if (valid) return this; else throw new KosValidationException(errors);
        }
    }
