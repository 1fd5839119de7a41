/*
 * Builds a SalesforceResource node in a Jena Model or a TripleSink under a caller-given IRI.
 */
package org.garvora.salesforce;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SalesforceResourceImpl
extends KosStatefulResourceGenerator.Impl
implements SalesforceResource {
    /**
     * Both constructors pass the SalesforceResource term to the superclass, which differs only in
     * where triples are written.
     */
    public SalesforceResourceImpl( Model model, String iri ) {
        super( model, iri, SalesforceKosTerms.SalesforceResource );
    }

    public SalesforceResourceImpl( TripleSink sink, String iri ) {
        super( sink, iri, SalesforceKosTerms.SalesforceResource );
    }

    @Override
    public SalesforceResource validate()
    throws KosValidationException {
        // No checks are run for this type, so valid stays true and validate always returns this
        // instance.
        boolean valid = true;
        List< String > errors = new ArrayList<>();
        if( !valid ) {
            throw new KosValidationException( errors );
        }
        return this;
    }
}
