/*
 * Builds a UniqueField node in a Jena Model or a TripleSink under a caller-given IRI.
 */
package org.garvora.salesforce;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class UniqueFieldImpl
extends KosStatefulResourceGenerator.Impl
implements UniqueField {

    /**
     * Both constructors pass the UniqueField term to the superclass, differing only in the triple
     * target.
     */
    public UniqueFieldImpl( Model model, String iri ) {
        super( model, iri, SalesforceKosTerms.UniqueField );
    }

    public UniqueFieldImpl( TripleSink sink, String iri ) {
        super( sink, iri, SalesforceKosTerms.UniqueField );
    }

    @Override
    public UniqueField validate()
    throws KosValidationException {
        // No constraints are checked, so valid stays true and validate always returns this
        // instance.
        boolean valid = true;
        List< String > errors = new ArrayList<>();
        if(!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
