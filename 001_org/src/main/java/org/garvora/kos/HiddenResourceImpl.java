/*
 * Concrete hidden resource generator that types its IRI as KosTerms.HiddenResource and writes to
 * either a Jena Model or a TripleSink.
 */
package org.garvora.kos;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class HiddenResourceImpl extends KosStatefulResourceGenerator.Impl
                                implements HiddenResource
{
    public HiddenResourceImpl( final Model model, final String iri )
    {
        super( model, iri, KosTerms.HiddenResource );
    }


    public HiddenResourceImpl( final TripleSink sink, final String iri )
    {
        super( sink, iri, KosTerms.HiddenResource );
    }


    /**
     * Performs no checks, so the method returns this and never throws a KosValidationException.
     */
    @Override
    public HiddenResource validate() throws KosValidationException
    {
        boolean valid = true;
        final java.util.List<String> errors = new ArrayList<>();

        if ( !valid )
            throw new KosValidationException( errors );

        return this;
    }
}
