/*
 * Fluent builder methods that link a file container to child containers and files, all passing
 * through setReference under KosTerms.hasChildContainer or KosTerms.hasFile. Each property has
 * five overloads: a typed object, a Jena Resource or a String go straight through, an Iterable
 * adds one link per element, and a Supplier is evaluated once at call time. Every overload returns
 * the same instance, so calls can be chained.
 */
package org.garvora.kos;

import java.util.function.Supplier;

import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;

public interface FileContainer extends KosStatefulResourceGenerator,
                                       DataResource,
                                       Resource
{
    default FileContainer hasChildContainer( final FileContainer reference )
    {
        return (FileContainer) setReference( KosTerms.hasChildContainer, reference );
    }


    default FileContainer hasChildContainer( final org.apache.jena.rdf.model.Resource reference )
    {
        return (FileContainer) setReference( KosTerms.hasChildContainer, reference );
    }


    default FileContainer hasChildContainer( final String reference )
    {
        return (FileContainer) setReference( KosTerms.hasChildContainer, reference );
    }


    /**
     * Elements reach setReference one by one in iteration order, and an empty Iterable adds
     * nothing. If an element fails, the loop stops after the earlier elements were already passed
     * on.
     */
    default FileContainer hasChildContainer( final Iterable references )
    {
        references.forEach( ( ref ) -> setReference( KosTerms.hasChildContainer, ref ) );
        return this;
    }


    /**
     * The catch also swallows a NullPointerException thrown inside supplier.get() or setReference
     * itself, while any other exception reaches the caller.
     */
    default FileContainer hasChildContainer( final Supplier supplier )
    {
        try
        {
            setReference( KosTerms.hasChildContainer, supplier.get() );
        }
        catch ( final NullPointerException nullPointerException )
        {
            // A null value from the supplier silently does nothing.
        }
        return this;
    }


    default FileContainer hasFile( final File reference )
    {
        return (FileContainer) setReference( KosTerms.hasFile, reference );
    }


    default FileContainer hasFile( final org.apache.jena.rdf.model.Resource reference )
    {
        return (FileContainer) setReference( KosTerms.hasFile, reference );
    }


    default FileContainer hasFile( final String reference )
    {
        return (FileContainer) setReference( KosTerms.hasFile, reference );
    }


    default FileContainer hasFile( final Iterable references )
    {
        references.forEach( ( ref ) -> setReference( KosTerms.hasFile, ref ) );
        return this;
    }


    default FileContainer hasFile( final Supplier supplier )
    {
        try
        {
            setReference( KosTerms.hasFile, supplier.get() );
        }
        catch ( final NullPointerException nullPointerException )
        {
            // A null value from the supplier silently does nothing.
        }
        return this;
    }
}
