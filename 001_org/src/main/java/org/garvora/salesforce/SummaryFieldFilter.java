/*
 * Fluent setters for a summary field filter's operator and value literals and the field it filters
 * by. Literal setters go through setLiteral and the field setters through setReference, each with
 * SalesforceKosTerms properties, and all return this for chaining. SummaryFieldFilterImpl.validate
 * later checks that both literals are xsd:string and that there is at most one value.
 */
package org.garvora.salesforce;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.Resource;
import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface SummaryFieldFilter
    extends KosStatefulResourceGenerator {
    /**
     * A plain String should end up typed xsd:string, the datatype validate requires.
     */
    default SummaryFieldFilter summaryFieldFilterOperator( String literal ) {
        return ( SummaryFieldFilter ) setLiteral( SalesforceKosTerms.summaryFieldFilterOperator, literal );
    }

    default SummaryFieldFilter summaryFieldFilterOperator( Literal literal ) {
        return ( SummaryFieldFilter ) setLiteral( SalesforceKosTerms.summaryFieldFilterOperator, literal );
    }

    /**
     * One setLiteral call per element; empty input sets nothing.
     */
    default SummaryFieldFilter summaryFieldFilterOperator( Iterable literals ) {
        literals.forEach( lit -> setLiteral( SalesforceKosTerms.summaryFieldFilterOperator, lit ) );
        return this;
    }

    /**
     * Like the reference Supplier overloads, a NullPointerException leaves the operator unset and
     * still returns this; any other Throwable reaches the caller.
     */
    default SummaryFieldFilter summaryFieldFilterOperator( Supplier supplier ) {
        try {
            setLiteral( SalesforceKosTerms.summaryFieldFilterOperator, supplier.get() );
            return this;
        }
        catch( NullPointerException e ) {
            return this;
        }
    }

    default SummaryFieldFilter summaryFieldFilterValue( String literal ) {
        return ( SummaryFieldFilter ) setLiteral( SalesforceKosTerms.summaryFieldFilterValue, literal );
    }

    default SummaryFieldFilter summaryFieldFilterValue( Literal literal ) {
        return ( SummaryFieldFilter ) setLiteral( SalesforceKosTerms.summaryFieldFilterValue, literal );
    }

    /**
     * Several elements mean several setLiteral calls, and validate rejects more than one
     * summaryFieldFilterValue.
     */
    default SummaryFieldFilter summaryFieldFilterValue( Iterable literals ) {
        literals.forEach( lit -> setLiteral( SalesforceKosTerms.summaryFieldFilterValue, lit ) );
        return this;
    }

    /**
     * Handles failures like the operator variant: only a NullPointerException is swallowed, and
     * any other Throwable reaches the caller.
     */
    default SummaryFieldFilter summaryFieldFilterValue( Supplier supplier ) {
        try {
            setLiteral( SalesforceKosTerms.summaryFieldFilterValue, supplier.get() );
            return this;
        }
        catch( NullPointerException e ) {
            return this;
        }
    }

    /**
     * Links the Salesforce field whose value the filter tests.
     */
    default SummaryFieldFilter filtersByField( SalesforceField reference ) {
        return ( SummaryFieldFilter ) setReference( SalesforceKosTerms.filtersByField, reference );
    }

    default SummaryFieldFilter filtersByField( Resource reference ) {
        return ( SummaryFieldFilter ) setReference( SalesforceKosTerms.filtersByField, reference );
    }

    default SummaryFieldFilter filtersByField( String reference ) {
        return ( SummaryFieldFilter ) setReference( SalesforceKosTerms.filtersByField, reference );
    }

    default SummaryFieldFilter filtersByField( Iterable references ) {
        references.forEach( ref -> setReference( SalesforceKosTerms.filtersByField, ref ) );
        return this;
    }

    /**
     * Only NullPointerException is caught here, so other exceptions from the supplier reach the
     * caller.
     */
    default SummaryFieldFilter filtersByField( Supplier supplier ) {
        try {
            setReference( SalesforceKosTerms.filtersByField, supplier.get() );
        }
        catch( NullPointerException e ) {
        }
        return this;
    }
}
