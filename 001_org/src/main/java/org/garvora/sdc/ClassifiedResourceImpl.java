/*
 * Concrete ClassifiedResource: each constructor binds an IRI to either a Jena Model or a
 * TripleSink and gives the base Impl the ClassifiedResource type term.
 */
package org.garvora.sdc;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class ClassifiedResourceImpl extends KosStatefulResourceGenerator.Impl implements ClassifiedResource {


    public ClassifiedResourceImpl(Model model, String iri) {
        super(model, iri, SensitiveDataClassificationKosTerms.ClassifiedResource);
    }

    public ClassifiedResourceImpl(TripleSink sink, String iri) {
        super(sink, iri, SensitiveDataClassificationKosTerms.ClassifiedResource);
    }

    @Override
    public ClassifiedResource validate() throws KosValidationException {
        // No datatype checks are run, so valid stays true and errors stays empty. The method
        // therefore always returns this without throwing.
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
