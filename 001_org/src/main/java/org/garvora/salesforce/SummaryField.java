/*
 * Fluent setters that attach a summary field's references: the field it aggregates, the operation
 * it uses, the filters on aggregated objects and the object it summarizes. Each property has the
 * same five overloads, typed reference, Jena Resource, IRI string, Iterable and Supplier, and all
 * of them call setReference with the matching SalesforceKosTerms property. Every overload returns
 * this SummaryField so calls can be chained.
 */
package org.garvora.salesforce;

import java.util.function.Supplier;

import org.garvora.SalesforceKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.kos.Resource;

public interface SummaryField
extends KosStatefulResourceGenerator, SalesforceField, SalesforceResource, Resource {
    /**
     * The cast succeeds only if setReference returns a SummaryField; any other result throws
     * ClassCastException.
     */
    default SummaryField aggregatesField( SalesforceField reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesField, reference );
    }

    default SummaryField aggregatesField( org.apache.jena.rdf.model.Resource reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesField, reference );
    }

    /**
     * Takes the reference as a string, which setReference turns into the target node.
     */
    default SummaryField aggregatesField( String reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesField, reference );
    }

    /**
     * Calls setReference once per element, so a list of three adds three calls and an empty list
     * adds none; SummaryFieldImpl.validate rejects more than one aggregatesField value.
     */
    default SummaryField aggregatesField( Iterable references ) {
        references.forEach( ref -> setReference( SalesforceKosTerms.aggregatesField, ref ) );
        return this;
    }

    /**
     * A NullPointerException from supplier.get() or setReference is swallowed and nothing is set;
     * other exceptions still propagate.
     */
    default SummaryField aggregatesField( Supplier supplier ) {
        try {
            setReference( SalesforceKosTerms.aggregatesField, supplier.get() );
        }
        catch( NullPointerException e ) {
        }
        return this;
    }

    /**
     * Takes a SummaryOperationEnum constant as the aggregation operation.
     */
    default SummaryField aggregatesUsing( SalesforceKosTerms.SummaryOperationEnum reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesUsing, reference );
    }

    default SummaryField aggregatesUsing( org.apache.jena.rdf.model.Resource reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesUsing, reference );
    }

    default SummaryField aggregatesUsing( String reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.aggregatesUsing, reference );
    }

    /**
     * Iterates like aggregatesField, but SummaryFieldImpl.validate puts no cardinality limit on
     * aggregatesUsing.
     */
    default SummaryField aggregatesUsing( Iterable references ) {
        references.forEach( ref -> setReference( SalesforceKosTerms.aggregatesUsing, ref ) );
        return this;
    }

    /**
     * Only NullPointerException is swallowed, so a supplier that yields null leaves
     * aggregatesUsing unset without failing the chain.
     */
    default SummaryField aggregatesUsing( Supplier supplier ) {
        try {
            setReference( SalesforceKosTerms.aggregatesUsing, supplier.get() );
        }
        catch( NullPointerException e ) {
        }
        return this;
    }

    /**
     * Links a SummaryFieldFilter node, whose own operator, value and field are set through its
     * setters.
     */
    default SummaryField filtersAggregatedObjectsBy( SummaryFieldFilter reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.filtersAggregatedObjectsBy, reference );
    }

    default SummaryField filtersAggregatedObjectsBy( org.apache.jena.rdf.model.Resource reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.filtersAggregatedObjectsBy, reference );
    }

    default SummaryField filtersAggregatedObjectsBy( String reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.filtersAggregatedObjectsBy, reference );
    }

    /**
     * Each element adds one filter reference; nothing here limits how many filters are attached.
     */
    default SummaryField filtersAggregatedObjectsBy( Iterable references ) {
        references.forEach( ref -> setReference( SalesforceKosTerms.filtersAggregatedObjectsBy, ref ) );
        return this;
    }

    /**
     * Same NullPointerException handling as the other Supplier overloads.
     */
    default SummaryField filtersAggregatedObjectsBy( Supplier supplier ) {
        try {
            setReference( SalesforceKosTerms.filtersAggregatedObjectsBy, supplier.get() );
        }
        catch( NullPointerException e ) {
        }
        return this;
    }

    /**
     * Takes the SalesforceObject whose records are summarized.
     */
    default SummaryField summarizesObject( SalesforceObject reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.summarizesObject, reference );
    }

    default SummaryField summarizesObject( org.apache.jena.rdf.model.Resource reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.summarizesObject, reference );
    }

    default SummaryField summarizesObject( String reference ) {
        return ( SummaryField )setReference( SalesforceKosTerms.summarizesObject, reference );
    }

    /**
     * One setReference call per element of the raw Iterable.
     */
    default SummaryField summarizesObject( Iterable references ) {
        references.forEach( ref -> setReference( SalesforceKosTerms.summarizesObject, ref ) );
        return this;
    }

    /**
     * A failing or null-yielding supplier is skipped only when it raises NullPointerException; the
     * method still returns this.
     */
    default SummaryField summarizesObject( Supplier supplier ) {
        try {
            setReference( SalesforceKosTerms.summarizesObject, supplier.get() );
        }
        catch( NullPointerException e ) {
        }
        return this;
    }
}
