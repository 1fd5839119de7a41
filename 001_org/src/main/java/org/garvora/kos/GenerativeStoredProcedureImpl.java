/*
 * Concrete generator that binds an IRI to the KosTerms.GenerativeStoredProcedure type, backed by a
 * Jena Model or a TripleSink according to the constructor chosen.
 */
package org.garvora.kos;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class GenerativeStoredProcedureImpl extends KosStatefulResourceGenerator.Impl
                                           implements GenerativeStoredProcedure
{
    public GenerativeStoredProcedureImpl( final Model model, final String iri )
    {
        super( model, iri, KosTerms.GenerativeStoredProcedure );
    }


    public GenerativeStoredProcedureImpl( final TripleSink sink, final String iri )
    {
        super( sink, iri, KosTerms.GenerativeStoredProcedure );
    }


    /**
     * No constraints apply to this type, so valid never changes and validate returns this without
     * throwing.
     */
    @Override
    public GenerativeStoredProcedure validate() throws KosValidationException
    {
        boolean valid = true;
        final java.util.List<String> errors = new ArrayList<>();

        if ( !valid )
            throw new KosValidationException( errors );

        return this;
    }
}
