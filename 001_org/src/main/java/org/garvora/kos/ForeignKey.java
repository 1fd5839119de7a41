/*
 * Fluent builder methods for a foreign key resource. The name is set as a literal through
 * setLiteral under KosTerms.foreignKeyName, and the source and target column lists through
 * setReference under KosTerms.hasSourceColumns and KosTerms.hasTargetColumns. Each property
 * accepts a single value, an Iterable that adds one entry per element, or a Supplier evaluated
 * once at call time, and every method returns this for chaining. Source and target columns are
 * recorded separately; nothing here pairs them or checks that their counts match.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.apache.jena.rdf.model.Literal;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface ForeignKey extends KosStatefulResourceGenerator
{
    default ForeignKey foreignKeyName( final String literal )
    {
        return (ForeignKey) setLiteral( KosTerms.foreignKeyName, literal );
    }


    default ForeignKey foreignKeyName( final Literal literal )
    {
        return (ForeignKey) setLiteral( KosTerms.foreignKeyName, literal );
    }


    /**
     * Each element goes to setLiteral in iteration order, so several names can be recorded, but
     * ForeignKeyImpl.validate rejects more than one.
     */
    default ForeignKey foreignKeyName( final Iterable literals )
    {
        literals.forEach( ( lit ) -> setLiteral( KosTerms.foreignKeyName, lit ) );
        return this;
    }


    /**
     * Like the column suppliers, only a NullPointerException is swallowed here; other failures
     * from the supplier or setLiteral reach the caller.
     */
    default ForeignKey foreignKeyName( final Supplier supplier )
    {
        try
        {
            setLiteral( KosTerms.foreignKeyName, supplier.get() );
        }
        catch ( final NullPointerException nullPointerException )
        {
            // A null value from the supplier silently does nothing.
        }
        return this;
    }


    default ForeignKey hasSourceColumns( final ColumnList reference )
    {
        return (ForeignKey) setReference( KosTerms.hasSourceColumns, reference );
    }


    default ForeignKey hasSourceColumns( final org.apache.jena.rdf.model.Resource reference )
    {
        return (ForeignKey) setReference( KosTerms.hasSourceColumns, reference );
    }


    default ForeignKey hasSourceColumns( final String reference )
    {
        return (ForeignKey) setReference( KosTerms.hasSourceColumns, reference );
    }


    default ForeignKey hasSourceColumns( final Iterable references )
    {
        references.forEach( ( ref ) -> setReference( KosTerms.hasSourceColumns, ref ) );
        return this;
    }


    /**
     * Only a NullPointerException is swallowed here; other exceptions from the supplier or
     * setReference reach the caller.
     */
    default ForeignKey hasSourceColumns( final Supplier supplier )
    {
        try
        {
            setReference( KosTerms.hasSourceColumns, supplier.get() );
        }
        catch ( final NullPointerException nullPointerException )
        {
            // A null value from the supplier silently does nothing.
        }
        return this;
    }


    default ForeignKey hasTargetColumns( final ColumnList reference )
    {
        return (ForeignKey) setReference( KosTerms.hasTargetColumns, reference );
    }


    default ForeignKey hasTargetColumns( final org.apache.jena.rdf.model.Resource reference )
    {
        return (ForeignKey) setReference( KosTerms.hasTargetColumns, reference );
    }


    default ForeignKey hasTargetColumns( final String reference )
    {
        return (ForeignKey) setReference( KosTerms.hasTargetColumns, reference );
    }


    default ForeignKey hasTargetColumns( final Iterable references )
    {
        // An empty Iterable records no target columns, and elements are passed on in iteration
        // order.
        references.forEach( ( ref ) -> setReference( KosTerms.hasTargetColumns, ref ) );
        return this;
    }


    default ForeignKey hasTargetColumns( final Supplier supplier )
    {
        try
        {
            setReference( KosTerms.hasTargetColumns, supplier.get() );
        }
        catch ( final NullPointerException nullPointerException )
        {
            // A null value from the supplier silently does nothing.
        }
        return this;
    }
}
