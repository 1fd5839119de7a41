/*
 * Builds a SortableField node in a Jena Model or a TripleSink under a caller-given IRI.
 */
package org.garvora.salesforce;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SortableFieldImpl
extends KosStatefulResourceGenerator.Impl
implements SortableField {
    /**
     * Each constructor hands the SortableField term to the superclass along with the target and
     * IRI.
     */
    public SortableFieldImpl( Model model, String iri ) {
        super( model, iri, SalesforceKosTerms.SortableField );
    }

    public SortableFieldImpl( TripleSink sink, String iri ) {
        super( sink, iri, SalesforceKosTerms.SortableField );
    }

    @Override
    public SortableField validate()
        throws KosValidationException {
        // No constraints are checked, so validate never throws and returns this instance.
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if( !valid ) {
            throw new KosValidationException( errors );
        }
        return this;
    }
}
