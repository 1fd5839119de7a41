/*
 * Concrete SensitiveDataClassificationProvider: it binds an IRI to a Jena Model or a TripleSink
 * under the provider type term. Its validate checks only that version has the expected datatype.
 */
package org.garvora.sdc;

import java.util.ArrayList;
import java.util.List;

import org.apache.jena.rdf.model.Model;
import org.garvora.SensitiveDataClassificationKosTerms;
import org.garvora.generator.KosStatefulResourceGenerator;
import org.garvora.generator.KosValidationException;
import org.garvora.sink.TripleSink;

public class SensitiveDataClassificationProviderImpl extends KosStatefulResourceGenerator.Impl implements SensitiveDataClassificationProvider {


    public SensitiveDataClassificationProviderImpl(Model model, String iri) {
        super(model, iri, SensitiveDataClassificationKosTerms.SensitiveDataClassificationProvider);
    }

    public SensitiveDataClassificationProviderImpl(TripleSink sink, String iri) {
        super(sink, iri, SensitiveDataClassificationKosTerms.SensitiveDataClassificationProvider);
    }

    @Override
    public SensitiveDataClassificationProvider validate() throws KosValidationException {
        boolean valid = true;
        List<String> errors = new ArrayList<>();
        // This single check decides the result: if version is not an xsd:string, errors receives
        // the messages from checkDatatype and the exception below is thrown.
        valid = valid && checkDatatype("https://open-kos.org/ext/kos-sensitive-data-classification/version", "http://www.w3.org/2001/XMLSchema#string", errors);
        if (!valid) {
            throw new KosValidationException(errors);
        }
        return this;
    }

}
