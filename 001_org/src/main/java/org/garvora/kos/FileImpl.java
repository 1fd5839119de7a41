/*
 * Concrete file generator that binds an IRI to the KosTerms.File type, backed by either a Jena
 * Model or a TripleSink depending on the constructor.
 */
package org.garvora.kos;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class FileImpl extends KosStatefulResourceGenerator.Impl
                      implements File
{
    public FileImpl( final Model model, final String iri )
    {
        super( model, iri, KosTerms.File );
    }


    public FileImpl( final TripleSink sink, final String iri )
    {
        super( sink, iri, KosTerms.File );
    }


    /**
     * Checks no constraints for this type, so valid stays true and the method returns this.
     */
    @Override
    public File validate() throws KosValidationException
    {
        boolean valid = true;
        final java.util.List<String> errors = new ArrayList<>();

        if ( !valid )
            throw new KosValidationException( errors );

        return this;
    }
}
