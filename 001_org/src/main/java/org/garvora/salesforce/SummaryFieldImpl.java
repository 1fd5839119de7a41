/*
 * Builds a SummaryField node in a Jena Model or a TripleSink and checks its reference cardinality.
 */
package org.garvora.salesforce;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SummaryFieldImpl
extends KosStatefulResourceGenerator.Impl
implements SummaryField {
    /**
     * Each constructor hands the SummaryField term to the superclass.
     */
    public SummaryFieldImpl( Model model, String iri ) {
        super( model, iri, SalesforceKosTerms.SummaryField );
    }

    public SummaryFieldImpl( TripleSink sink, String iri ) {
        super( sink, iri, SalesforceKosTerms.SummaryField );
    }

    @Override
    public SummaryField validate()
    throws KosValidationException {
        boolean valid = true;
        List< String > errors = new ArrayList<>();
        // Only aggregatesField is limited to one value; aggregatesUsing, filters and
        // summarizesObject may repeat, and a second aggregatesField makes validate throw with that
        // error.
        valid = valid && checkMaxCardinality(
            "https://open-kos.org/ext/kos-salesforce/aggregatesField", 1, errors );
        if( !valid ) {
            throw new KosValidationException( errors );
        }
        return this;
    }
}
