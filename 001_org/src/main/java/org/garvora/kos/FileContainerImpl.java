/*
 * Concrete file container generator that binds an IRI to the KosTerms.FileContainer type, writing
 * either into a Jena Model or through a TripleSink depending on the constructor used.
 */
package org.garvora.kos;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class FileContainerImpl extends KosStatefulResourceGenerator.Impl
                               implements FileContainer
{
    public FileContainerImpl( final Model model, final String iri )
    {
        super( model, iri, KosTerms.FileContainer );
    }


    public FileContainerImpl( final TripleSink sink, final String iri )
    {
        super( sink, iri, KosTerms.FileContainer );
    }


    /**
     * No constraints are checked for this type, so valid stays true and the method always returns
     * this without throwing.
     */
    @Override
    public FileContainer validate() throws KosValidationException
    {
        boolean valid = true;
        final java.util.List<String> errors = new ArrayList<>();

        if ( !valid )
            throw new KosValidationException( errors );

        return this;
    }
}
