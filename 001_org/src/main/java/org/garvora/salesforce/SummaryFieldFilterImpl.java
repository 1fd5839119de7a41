/*
 * Builds a SummaryFieldFilter node in a Jena Model or a TripleSink and validates its literal
 * constraints.
 */
package org.garvora.salesforce;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SummaryFieldFilterImpl
extends KosStatefulResourceGenerator.Impl
implements SummaryFieldFilter {
    /**
     * Both constructors pass the SummaryFieldFilter term to the superclass with the target and
     * IRI.
     */
    public SummaryFieldFilterImpl( Model model, String iri ) {
        super( model, iri, SalesforceKosTerms.SummaryFieldFilter );
    }

    public SummaryFieldFilterImpl( TripleSink sink, String iri ) {
        super( sink, iri, SalesforceKosTerms.SummaryFieldFilter );
    }

    @Override
    public SummaryFieldFilter validate()
    throws KosValidationException {
        boolean valid = true;
        List< String > errors = new ArrayList<>();
        // Every check runs, even after one fails, so errors holds every failure. For example, an
        // operator with a non-string datatype does not stop the value datatype and cardinality
        // checks.
        valid = checkDatatype(
            "https://open-kos.org/ext/kos-salesforce/summaryFieldFilterOperator",
            "http://www.w3.org/2001/XMLSchema#string", errors ) && valid;
        valid = checkDatatype(
            "https://open-kos.org/ext/kos-salesforce/summaryFieldFilterValue",
            "http://www.w3.org/2001/XMLSchema#string", errors ) && valid;
        // At most one value; the operator has no cardinality check here, so several operators
        // pass.
        valid = checkMaxCardinality(
            "https://open-kos.org/ext/kos-salesforce/summaryFieldFilterValue", 1, errors ) && valid;
        if( !valid ) {
            throw new KosValidationException( errors );
        }
        return this;
    }
}
