/*
 * Concrete foreign key generator bound to KosTerms.ForeignKey. It writes to a Jena Model or a
 * TripleSink, and its validate enforces the constraints on the name.
 */
package org.garvora.kos;

import java.util.ArrayList;

import org.apache.jena.rdf.model.Model;
import org.garvora.KosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ForeignKeyImpl extends KosStatefulResourceGenerator.Impl
                            implements ForeignKey
{
    public ForeignKeyImpl( final Model model, final String iri )
    {
        super( model, iri, KosTerms.ForeignKey );
    }


    public ForeignKeyImpl( final TripleSink sink, final String iri )
    {
        super( sink, iri, KosTerms.ForeignKey );
    }


    @Override
    public ForeignKey validate() throws KosValidationException
    {
        boolean valid = true;
        final java.util.List<String> errors = new ArrayList<>();

        // Both checks run, so a wrong datatype does not skip the cardinality check. The name must
        // be an XML Schema string and occur at most once.
        valid = checkDatatype( "https://open-kos.org/schema/foreignKeyName", "http://www.w3.org/2001/XMLSchema#string", errors ) && valid;
        valid = checkMaxCardinality( "https://open-kos.org/schema/foreignKeyName", 1, errors ) && valid;

        if ( !valid )
            throw new KosValidationException( errors );

        return this;
    }
}
